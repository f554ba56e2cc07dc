/*
 * Looks up the host app's label, icon and package name through the activity HSSDK holds. It is
 * read again on each call, so an activity must be set before any getter is used.
 */
package sdk.game.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * 宿主应用信息，context 取自 HSSDK.getActivity()。
 */
public class AppInfo {

    public static String getAppName() {
        Context context = HSSDK.getActivity();
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel returns a CharSequence, which is converted to a String here.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static Drawable getAppIcon() {
        Context context = HSSDK.getActivity();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getPackageName() {
        return HSSDK.getActivity().getPackageName();
    }
}
