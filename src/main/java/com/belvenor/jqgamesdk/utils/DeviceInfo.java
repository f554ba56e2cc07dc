package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {

    /**
     * Returns null if the lookup throws for any reason, for example when READ_PHONE_STATE is not
     * granted.
     */
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取屏幕宽度
     * @return 宽度
     */
    @SuppressWarnings("deprecation")
	public static int getScreenWidth() {
        // Gives the size of the default display in pixels, read fresh on every call. Rotation
        // swaps width and height.
        WindowManager wm = (WindowManager)AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     * @return 高度
     */
    
    @SuppressWarnings("deprecation")
	public static int getScreenHeight() {
        WindowManager wm = (WindowManager)AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取SDK版本
     * @return 版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取机型
     * @return 机型
     */
    public static String getDeviceModel() {
        try {
            // URL-encoded so it can go straight into a query string, e.g. "Pixel 3" becomes
            // "Pixel+3". Returns an empty string if encoding fails.
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取操作系统版本
     * @return 操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
