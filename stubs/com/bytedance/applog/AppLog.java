// Stand-in for ByteDance AppLog (com.bytedance.applog, analytics; not served by any registry). Sends nothing.
// No OAID is known here, so an OAID observer is told at once that the id is empty.
package com.bytedance.applog;

import android.content.Context;

import lib.applog.track.OaidObserver;

public class AppLog {
    public static String userUniqueId;

    public static void init(Context context, InitConfig config) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setOaidObserver(OaidObserver observer) {
        if (observer != null) observer.onOaidChanged(new OaidObserver.Result(""));
    }
}
