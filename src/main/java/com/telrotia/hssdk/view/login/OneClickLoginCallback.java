/*
 * Handles the server reply to the one-click token sent by OneClickVerifyListener. onSdkLoginInfo
 * saves the login info and notifies the game callback. onSuccess saves the user, reports through
 * LoginAccountBag.reportLogin with regType 1, records login type 1, marks the listener's
 * preferences as logged in and closes the login dialog.
 */
package com.telrotia.hssdk.view.login;

import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.SaveFra;

public class OneClickLoginCallback  extends ResponseHandler {
    private final OneClickVerifyListener listener;
    public OneClickLoginCallback(OneClickVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSdkLoginInfo(HSLoginInfo loginInfo) {
        super.onSdkLoginInfo(loginInfo);
        loginInfo.save();
        if (null != HSSDK.hsLoginCallBack) {
            HSSDK.hsLoginCallBack.onSuccess(loginInfo);
        }
    }

    @Override
    public void onSuccess(String data, String msg) {
        HSUserInfo info = new Gson().fromJson(data, HSUserInfo.class);
        info.save("2");
        LoginAccountBag.reportLogin(info,"oneLogin","1");
        HSSDK.getServerList();
        PrefsStore.getInstance().putInt("loginType",1,true);
        listener.preferences.edit().putBoolean("isLogined",true).apply();
        // When the server returns a password, a dialog shows it with the display name; a null or
        // empty password skips the dialog.
        if (info.getPassword() != null && !info.getPassword().isEmpty()) {
            SaveFra.showDialog(HSSDK.getA().getFragmentManager(), info.getShowName(), info.getPassword());
        }

        PrefsStore.getInstance().putBoolean("isAnonymity",false,true);
        SdkLogger.logDebug("一键登录成功");
        LoginDiagFragmentWin.getInstance().dismissLogin("oneLogin");
    }

    @Override
    public void handleResultCode(String code, String ms, String obj) {
        super.handleResultCode(code, ms, obj);
    }
}
