/*
 * Logs to logcat under "sdk_tag", or under a caller-given tag in logTag, and drops everything
 * while the static enabled flag is false. The Object varargs overloads join their arguments into
 * one message before logging.
 */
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

    public static void logDebug(Object... args){
        logDebug(join(args));
    }

    public static void logInfo(Object... args){
        logInfo(join(args));
    }

    public static void logError(Object... args){
        logError(join(args));
    }

    public static void logTag(String tag, Object... args){
        if(!isEnabled()) return;
        Log.d(tag , join(args));
    }

    /**
     * Joins arguments with single spaces, prints null as "null" and nested arrays through
     * deepToString: ("a", 1, new Object[]{2, 3}) gives "a 1 [2, 3]". An empty leading argument
     * adds no space, so ("", "x") gives "x".
     */
    private static String join(Object... args){
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg instanceof Object[] ? java.util.Arrays.deepToString((Object[]) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
