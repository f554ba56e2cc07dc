/*
 * Shows the player's real-name status from an AuthInfo. On success it toasts a verified or
 * unverified label, chosen by isPlayerRealNameStatus(), and logs the object as Gson JSON. On
 * failure it toasts a fixed message and ignores msg.
 */
package com.belvenor.jqgamesdk;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.result.IResult;

class AuthInfoCallback implements IResult<AuthInfo> {
    private final MainActivity activity;

    AuthInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AuthInfo msg) {
        String result;
        if (msg.isPlayerRealNameStatus()) {
            result = "已实名";
        } else {
            result = "未实名";
        }
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        Log.e("$Test", "onSuccess: "+new Gson().toJson(msg));
    }

    @Override
    public void onFail(String msg) {
        Toast.makeText(activity, "获取实名信息失败", Toast.LENGTH_SHORT).show();
    }
}
