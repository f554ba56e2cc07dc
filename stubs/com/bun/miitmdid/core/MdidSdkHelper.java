// Stand-in for the MSA OAID SDK's MdidSdkHelper (device id; not served by any registry). This device has no
// MSA service: the listener is told at once that OAID is not supported (empty id), and the call answers
// the SDK's "device not supported" code. Both listener packages of the SDK's versions are accepted.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, new com.bun.supplier.IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, new com.bun.miitmdid.interfaces.IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public boolean isSupported() {
                return false;
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
