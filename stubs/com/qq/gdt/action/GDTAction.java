// Stand-in for Tencent GDT action SDK's GDTAction (ad conversion reports; not served by any registry). Sends nothing.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String secretKey) {
    }

    public static void init(Context context, String userActionSetId, String secretKey, String channel) {
    }

    public static void logAction(String actionType) {
    }

    public static void logAction(String actionType, JSONObject actionParam) {
    }

    public static void setUserUniqueId(String id) {
    }
}
