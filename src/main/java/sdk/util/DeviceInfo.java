/*
 * Static readers for the OS release, API level, device model and telephony device id.
 */
package sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belvenor.jqgamesdk.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Needs the phone-state permission; returns null when no telephony service exists.
            return tm.getDeviceId();
        }
        return null;
    }

    public static String getModel() {
        try {
            // URL-encoded so it can go into a query, e.g. a model name "A B" becomes "A+B";
            // returns "" if UTF-8 were unsupported.
            return URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }
}
