/*
 * Handles the portal's response to a one-click login. onSuccess saves the user under "2", reports
 * it through LoginPageFragment.reportLoginSuccess with the channel "oneLogin" and code "1",
 * fetches the server list and updates the shared flags. onSdkLoginInfo saves the login info and
 * forwards it to the game's callback.
 */
package com.telrotia.hssdk.view;

import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

// 聚合一键登录回调
public class OneClickLoginCallback extends ResponseHandler {
    public final OneClickVerifyListener verifyListener;

    public OneClickLoginCallback(OneClickVerifyListener listener) {
        this.verifyListener = listener;
    }

    @Override
    public void onSdkLoginInfo(HSLoginInfo info) {
        super.onSdkLoginInfo(info);
        info.save();
        if (HSSDK.hsLoginCallBack != null) {
            HSSDK.hsLoginCallBack.onSuccess(info);
        }
    }

    @Override
    public void onSuccess(String data, String message) {
        HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
        hsUserInfo.save("2");

        LoginPageFragment.reportLoginSuccess(hsUserInfo, "oneLogin", "1");

        HSSDK.getServerList();
        PrefsStore.getInstance().putInt("loginType", 1, true);
        // Uses the SharedPreferences carried by the listener, which startOneClickLogin opened as
        // "HSSDK".
        verifyListener.preferences.edit().putBoolean("isLogined", true).apply();
        // A returned password is offered to SaveFra together with the user's display name.
        if (hsUserInfo.getPassword() != null && !hsUserInfo.getPassword().isEmpty()) {
            SaveFra.showDialog(HSSDK.getA().getFragmentManager(), hsUserInfo.getShowName(), hsUserInfo.getPassword());
        }
        PrefsStore.getInstance().putBoolean("isAnonymity", false, true);

        SdkLogger.logDebug(new Object[]{"一键登录成功"});
        // Dismisses the registered dialog but leaves LoginPageFragment.activeInstance set.
        if (LoginPageFragment.activeInstance != null) {
            SdkLogger.logDebug(new Object[]{"一键登录成功隐藏界面"});
            LoginPageFragment.activeInstance.dismiss();
        }
    }

    @Override
    public void handleResultCode(String code, String message, String data) {
        super.handleResultCode(code, message, data);
    }
}
