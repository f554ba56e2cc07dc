/*
 * Reads the device OAID through the MdidSdkHelper library when it is on the classpath and stores
 * it in GameConfig.oaid. A static probe decides availability once; initOaid then starts the
 * library and leaves the value to its listener.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.belvenor.jqgamesdk.config.GameConfig;

/**
 * 获取oaid用工具类
 */
public class OaidHelper {

    /**
     * False when the probe's class lookup throws, which makes initOaid a no-op.
     */
    private static boolean miitAvailable;

    static {
        try {
            Class<?> sdkClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            miitAvailable = sdkClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsJLibraryAvailable", "" + miitAvailable);
    }

    public static void initOaid(Context context) {
        if (miitAvailable) {
            // Any exception from InitSdk is printed and swallowed, and the oaid is left unset.
            try {
                // InitSdk
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        // GameConfig.oaid is written only from this callback, and only when the
                        // supplier is present and supported; otherwise it keeps its earlier value.
                        if (idSupplier != null && idSupplier.isSupported()) {
                            GameConfig.oaid = idSupplier.getOAID();
                            Log.i("****", "getOAID: " + GameConfig.oaid);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
