package app.zenvario;

import android.content.Context;

public class ResourceHelper {
    // Expects a dotted name whose second part is the resource type and third part the resource name
    public static int getResourceId(Context context, String packageNameStr) {
        String[] split = packageNameStr.split("\\.");
        return context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
    }
}
