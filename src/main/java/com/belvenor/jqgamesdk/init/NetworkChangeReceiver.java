/*
 * Calls InitActivity.requestInit on each broadcast received while ConnectionStateUtils reports a
 * connection. Unlike the receiver in InitActivity, it never unregisters itself, so every such
 * broadcast starts another request.
 */
package com.belvenor.jqgamesdk.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvenor.jqgamesdk.utils.ConnectionStateUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
    final InitActivity initActivity;

    NetworkChangeReceiver(InitActivity activity) {
        this.initActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectionStateUtils.isConnected()) {
            this.initActivity.requestInit();
        }
    }
}
