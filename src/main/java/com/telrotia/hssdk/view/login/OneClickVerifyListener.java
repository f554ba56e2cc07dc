/*
 * Receives the result of the auth page opened by LoginAccountBag.loginByOneKey. Code 6000 carries
 * the login token, which is posted to the server with device and SDK ids and answered by
 * OneClickLoginCallback. Code 6002 is ignored, and any other code shows a centred toast only when
 * showError is true.
 */
package com.telrotia.hssdk.view.login;

import android.content.SharedPreferences;
import android.view.Gravity;

import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.telrotia.hssdk.notproguard.HSSDK;

public class OneClickVerifyListener implements VerifyListener {
    public final SharedPreferences preferences;
    /**
     * true for the one-click button and false for the automatic attempt after the login list
     * loads, so that attempt fails without a toast.
     */
    public final boolean showError;

    public OneClickVerifyListener(LoginAccountBag loginAccountBag, SharedPreferences preferences, boolean oneKeyshow) {
        this.preferences = preferences;
        this.showError = oneKeyshow;

    }

    @Override
    public void onResult(int code, String content, String operator) {
        // on success the content is the login token, which is kept out of the log
        SdkLogger.logTag("JVerification ssssssssss", code, code == 6000 ? "" : content, operator);

        switch (code) {
            case 6000:
                HttpRequest  request = HttpRequest.create("https://www.gamesdk.example/mobile/appGame/oneClickLogin");
                request.addParam("loginToken", content);
                // exID is the current time in milliseconds passed through DeviceInfo.encryptExId.
                request.addParam("exID", DeviceInfo.encryptExId(String.valueOf(System.currentTimeMillis())));
                request.addParam("mid", HSSDK.getMid());
                request.addParam("appId", HSSDK.getAppid());
                request.addParam("unionid", DeviceInfo.getUnionId());
                request.post2(new OneClickLoginCallback(this));
                break;
            case 6002:
                break;
            default:
                if (showError) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("您暂不支持一键登录");
                }
                break;
        }
    }
}
