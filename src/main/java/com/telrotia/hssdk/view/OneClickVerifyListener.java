/*
 * Receives the JVerification one-click result. Code 6000 posts the returned token to the portal's
 * oneClickLogin endpoint, and OneClickLoginCallback handles the response. The LoginPageFragment
 * argument is not stored.
 */
package com.telrotia.hssdk.view;

import android.content.SharedPreferences;
import android.view.Gravity;

import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.telrotia.hssdk.notproguard.HSSDK;

// 一键登录验证监听器
public class OneClickVerifyListener implements VerifyListener {
    public final SharedPreferences preferences;
    public final boolean showToastOnFail;

    public OneClickVerifyListener(LoginPageFragment loginPageFragment, SharedPreferences preferences, boolean showToastOnFail) {
        this.preferences = preferences;
        this.showToastOnFail = showToastOnFail;
    }

    @Override
    public void onResult(int code, String content, String operator) {
        SdkLogger.logDebug("JVerification ssssssssss", code, content, operator);
        // The content string is sent as the login token. exID is the current time in milliseconds
        // passed through DeviceInfo.encryptExId.
        if (code == 6000) {
            HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/appGame/oneClickLogin");
            httpRequest.addParam("loginToken", content);
            httpRequest.addParam("exID", DeviceInfo.encryptExId(String.valueOf(System.currentTimeMillis())));
            httpRequest.addParam("mid", HSSDK.getMid());
            httpRequest.addParam("appId", HSSDK.getAppid());
            httpRequest.addParam("unionid", DeviceInfo.getUnionId());
            httpRequest.post2(new OneClickLoginCallback(this));
        } else {
            // Code 6002 never shows a toast. Any other failure shows one only when showToastOnFail
            // is true, which is the case for the one-key button.
            if (code != 6002) {
                if (showToastOnFail) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("您暂不支持一键登录");
                }
            }
        }
    }
}
