/*
 * Gson factory that supplies StringTypeAdapter for String values only.
 */
package com.belvenor.jqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory<T> implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null for every other type lets Gson fall back to its other factories.
        if(rawType == String.class) {
            return (TypeAdapter<T>) new StringTypeAdapter();
        } else {
            return null;
        }
    }
}
