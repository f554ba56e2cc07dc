/*
 * Writes messages to logcat under the "ADManager" tag at error, info or debug level, and drops
 * every message while the shared static enabled flag is false.
 */
package app.zenvario;

import android.util.Log;

public class AdLogger {
    public static String TAG = "ADManager";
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


    public static void logDebug(String msg){
        if(!isEnabled()) return;
        Log.d(TAG , msg);
    }
}
