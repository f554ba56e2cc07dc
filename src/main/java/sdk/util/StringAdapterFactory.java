/*
 * Gson factory that supplies StringTypeAdapter for String values only.
 */
package sdk.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.belvenor.jqgamesdk.utils.StringTypeAdapter;

public class StringAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            // Returning null tells Gson to use its other factories for this type.
            return null;
        }

        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}
