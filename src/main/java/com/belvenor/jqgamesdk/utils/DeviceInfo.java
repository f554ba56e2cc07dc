/*
 * Static lookups of device and display properties from Android system services and Build
 * constants. Most identifier getters turn null, or a lookup that throws, into "". The derived ids
 * build on each other: getUnionId prefers the Android id and falls back to getDeviceId, and
 * encryptExId and getUuid are built from those values.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Returns "" if there is no id or the lookup throws for any reason, for example when
     * READ_PHONE_STATE is not granted.
     */
    public static String getDeviceId() {
        // TelephonyManager is fetched outside the try, so only failures of getDeviceId itself are
        // caught.
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    /**
     * 获取屏幕宽度
     * @return 宽度
     */
    @SuppressWarnings("deprecation")
	public static int getScreenWidth() {
        // Fills a fresh DisplayMetrics from the default display; getScreenHeight does the same and
        // reads the height instead.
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
            // URL-encodes the model as UTF-8 so it can go into a query string, for example "Pixel
            // 5" becomes "Pixel+5".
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

    public static String getImei() {
        return getDeviceId();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getMac() {
        try {
            // Gets WifiManager from the application context; any exception, a null WifiInfo or a
            // null address all give "".
            WifiManager wm = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return getOsVersion();
    }

    public static String getBrand() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }

    /**
     * 设备唯一标识：android_id，没有时用 imei。
     */
    public static String getUnionId() {
        String id = getAndroidId();
        // When the Android id is empty this falls back to the device id, which is itself "" when
        // unavailable, so the result can still be empty.
        return id.isEmpty() ? getDeviceId() : id;
    }

    /**
     * 由 android_id 和时间戳生成的设备标识（Base64）。
     */
    public static String encryptExId(String millis) {
        // Joins the union id and millis with "_" and Base64-encodes the bytes on one line
        // (NO_WRAP); for example "abc" and "1000" give "abc_1000", which encodes to
        // "YWJjXzEwMDA=".
        return android.util.Base64.encodeToString((getUnionId() + "_" + millis).getBytes(), android.util.Base64.NO_WRAP);
    }

    public static String getUuid() {
        // A name-based (MD5) UUID of the Android id, serial and fingerprint, so the same three
        // values always give the same UUID.
        return UUID.nameUUIDFromBytes((getAndroidId() + Build.SERIAL + Build.FINGERPRINT).getBytes()).toString();
    }
}
