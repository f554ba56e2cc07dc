// Stand-in for ByteDance's APK channel reader (the vendor class is not identified and not served by any registry).
// No channel is written into this APK: both answers are empty.
package lib.applog.channel.apk;

import android.content.Context;

public class ChannelHelper {
    public static String getChannelId(Context context) {
        return "";
    }

    public static String getChannelVersion() {
        return "";
    }
}
