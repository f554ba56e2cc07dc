/*
 * Logging entry point whose log method discards the tag and text.
 */
package sdk.util;

public class LogUtil {

    public static void log(String tag, String text) {
    }
}
