/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, with one
 * helper for each resource type.
 */
package app.zenvario;

import android.content.Context;

public class ResourceIds {
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, so callers should
	 * treat 0 as not found.
	 */
	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	
	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
}
