/*
 * Forwards page resume, pause and register events to the tracker only when its class can be
 * loaded, so the SDK also runs without that library.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;

import lib.kuaishou.turbo.track.KuaishouTracker;

/**
 * 快手（TurboAgent）上报：页面生命周期和注册。SDK 不在时什么也不做。
 */
public class DeviceCheckUtils {
    private static boolean supported;

    static {
        try {
            // supported stays false when the class is missing; forName never returns null, so a
            // successful load sets it true.
            supported = Class.forName("lib.kuaishou.turbo.track.KuaishouTracker") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported() {
        return supported;
    }

    public static void onResume(Activity activity) {
        if (supported) KuaishouTracker.onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        if (supported) KuaishouTracker.onPagePause(activity);
    }

    public static void checkDevice() {
        if (supported) KuaishouTracker.reportRegister();
    }

    /**
     * Only repeats checkDevice, which sends another register report.
     */
    public static void resetDeviceCheck() {
        checkDevice();
    }
}
