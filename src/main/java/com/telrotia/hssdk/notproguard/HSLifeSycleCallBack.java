/*
 * Three lifecycle hooks, each given the Activity whose step they report.
 */
package com.telrotia.hssdk.notproguard;

import android.app.Activity;

/**
 * 生命周期回调，由宿主 Activity 转发
 */
public interface HSLifeSycleCallBack {

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
