/*
 * Shows short or long toasts on the application context from AppUtils; showToast and showRes both
 * end in show.
 */
package com.belvenor.jqgamesdk.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showRes(int stringResId) {
        show(AppUtils.getString(stringResId));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
