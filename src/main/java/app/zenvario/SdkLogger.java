package app.zenvario;

import android.util.Log;

public class SdkLogger {
    public static String TAG = "sdk_tag";
    public static boolean enabled = true;

    public static boolean isEnabled(){
        return enabled;
    }

    public static void logError(String msg){
        if(!isEnabled()) return;
        Log.e(TAG , msg);
    }

    public static void logInfo(String msg){
        if(!isEnabled()) return;
        Log.i(TAG , msg);
    }

    public static void logWarn(String msg){
        if(!isEnabled()) return;
        Log.w(TAG , msg);
    }

    public static void logDebug(String msg){
        if(!isEnabled()) return;
        Log.d(TAG , msg);
    }
}
