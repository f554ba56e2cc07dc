// Stand-in for Tencent GDT action SDK's ActionUtils (ad conversion reports; not served by any registry). Sends nothing.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
    }

    public static void onLogin(String method, boolean success) {
    }
}
