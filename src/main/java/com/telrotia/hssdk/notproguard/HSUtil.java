/*
 * Static helpers for phone-number checks, screen size and orientation, dp and px conversion,
 * status bar height, Base64 and MD5 hex strings. Every screen, orientation, density and resource
 * helper except dp2px(Context, float) dereferences HSSDK.getActivity() at once, so it must return
 * a live activity before they are called.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HSUtil {

    /**
     * 判断是否符合手机样式
     * @param number 手机号
     */
    public static boolean isMobileSimple(CharSequence number) {
        // Needs exactly eleven digits with a leading 1: "13800000000" matches, while the ten-digit
        // "1380000000" does not.
        return isMatch("^[1]\\d{10}$", number);
    }

    /**
     * 判断是否符合正则表达式
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before the regex runs, and Pattern.matches must match
        // the whole input.
        return (input != null)
                && (input.length() > 0)
                && Pattern.matches(regex, input);
    }


    public static int getScreenWidth() {
        // Returns -1 when the window service is unavailable; from API 17 getRealSize reports the
        // full display including system bars, while getSize reports the app-usable area.
        WindowManager wm = (WindowManager) HSSDK.getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * 获取屏幕高度(px)
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) HSSDK.getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(final float dpValue) {
        return dp2px(HSSDK.getActivity(), dpValue);
    }

    public static boolean isLandscape() {
        return HSSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return HSSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int px2dp(final float pxValue) {
        final float scale = HSSDK.getActivity().getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = HSSDK.getActivity().getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static String base64Encode2String(final byte[] input) {
        if (input == null || input.length == 0) return "";
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(input, android.util.Base64.NO_WRAP);
    }

    public static String md5(String inStr) {
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = inStr.getBytes();
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Masking turns the signed byte into 0 to 255, and values below 16 get a leading zero
            // so every byte gives two digits: byte -1 becomes ff, byte 10 becomes 0a.
            int val = ((int) md5Byte) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

}
