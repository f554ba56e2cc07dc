// Stand-in for ByteDance AppLog's GameReportHelper (game events; not served by any registry). Sends nothing.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventUpdateLevel(int level) {
    }

    public static void onEventLogin(String method, boolean success) {
    }

    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
    }
}
