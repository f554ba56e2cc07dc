/*
 * Runs once per process before any activity starts, and stores the HSSDK callback as the only
 * state it exposes to the rest of the SDK.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Application;

import com.belvenor.jqgamesdk.utils.AppUtils;
import com.telrotia.hssdk.notproguard.HSLifeSycleCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;

import sdk.util.ChannelConfig;

/**
 * sdk的Application：先设置上下文，再用 manifest 中的 wan_app_id 初始化 HSSDK
 */
public class JqApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    public static HSLifeSycleCallBack hsLifeSycleCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        hsLifeSycleCallBack = HSSDK.init(this, ChannelConfig.getInstance().getMetaData("wan_app_id"));
    }
}
