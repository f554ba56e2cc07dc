/*
 * Gates info logging on an integer resource that is read once, when the class loads.
 */
package com.belvenor.jqgamesdk.utils;

import android.util.Log;

/**
 * 日志打印封装类
 */
public class Logger {

    private static final int logLevel = AppUtils.getInteger(AppUtils.getResourceId("show_log_level", "integer"));

    /**
     * 打印Info日志
     */
    public static void logInfo(String tag, String content) {
        // Logs only when the configured level is at most Log.DEBUG (3), so a value of 2 prints and
        // 4 suppresses.
        if (logLevel <= Log.DEBUG) {
            Log.i(tag, content);
        }
    }
}
