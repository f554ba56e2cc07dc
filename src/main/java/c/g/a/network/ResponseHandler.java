/*
 * Callback base for HttpRequest: subclasses must implement onSuccess and may override the other
 * methods, which have default behaviour. handleResultCode receives both server statuses and the
 * codes HttpRequest makes up for transport and HTTP errors. It maps each to a logout, a dialog, a
 * bind prompt or a toast. The banned-account paths also end the session and store the uid from the
 * data payload in PrefsStore under tempUid. onWaitTime and onSdkLoginInfo are hooks that
 * HttpRequest calls only for specific login paths.
 */
package c.g.a.network;

import android.content.Context;

import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import app.zenvario.HandlerHolder;
import client.game.core.ui.ToastHelper;
import app.zenvario.SdkUtils;

import cn.jpush.android.api.JPushInterface;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.ActivityFloat;
import com.telrotia.hssdk.view.PhoneRegisterFragmentNew;
import com.telrotia.hssdk.view.ShowDialogDia;
import com.telrotia.hssdk.view.StopLoginTipPage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler {
    /**
     * Receives the data field as text for JSON replies, or the raw body for GET and cacheOnly
     * requests.
     */
    public abstract void onSuccess(String result, String msg);

    /**
     * HttpRequest calls this through MainThreadUtil.post, so it can show toasts and dialogs
     * directly. msg is matched by substring, so the server's wording decides the branch.
     */
    public void handleResultCode(String status, String msg, String data) {
        switch (status) {
            // Session expiry acts only while logged in. It ends the session, clears the HSSDK
            // preferences that post2 reads the token and uid from, and notifies the game callback
            // and the floating window when they exist.
            case "201":
                if (HSUserInfo.isLogin()) {
                    SdkUtils.logout();
                    SdkUtils.showToast("\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    // commit writes synchronously, so the token is already gone when the next
                    // request reads it.
                    HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                    HandlerHolder.release();
                    PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                    if (HSSDK.getHssdkCallBack() != null) {
                        HSSDK.getHssdkCallBack().onLogOutBtnClick();
                    }
                    if (ActivityFloat.getInstance()!=null){
                        ActivityFloat.getInstance().dismiss();
                    }
                    JPushInterface.deleteAlias(HSSDK.getActivity(), 0);
                }
                break;

            case "203":
                // Unlike 201, this logs out whether or not a user is logged in, and it shows the
                // server's own message.
                SdkUtils.logout();
                HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE).edit().clear().commit();
                HandlerHolder.release();
                SdkUtils.showToast(msg);
                break;

            case "404":
                if (msg != null) {
                    // For this message the dialog is shown and the uid from data is kept in
                    // tempUid; data that is not JSON or lacks uid is only printed.
                    if(msg.contains("\u5c01\u7981")){
                        showAccountBannedDialog(msg);
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String uid = jsonObject.getString("uid");
                                PrefsStore.getInstance().putString("tempUid",uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if (msg.contains("\u975e\u4ed8\u8d39") || msg.contains("\u6682\u65e0\u793c\u5305") || msg.contains("\u53c2\u6570\u9519\u8bef") || msg.contains("UID\u9519\u8bef")|| msg.contains("info is empty.")) {
                        // These messages are only logged; no toast is shown.
                        SdkLogger.logError(msg);
                    } else {
                        SdkUtils.showToast(msg);
                    }
                }
                break;
            case "401":
                // Status 401 is ignored without any feedback.
                break;
            // 未绑定手机
            case "402":
                ToastHelper.showBindPhone();
                SdkUtils.showTip(msg);
                break;
            // 未绑定支付宝
            case "403":
                // Only this exact message triggers the prompt; any other 403 message does nothing.
                if ("\u8bf7\u5148\u7ed1\u5b9a\u652f\u4ed8\u5b9d".equals(msg)) {
                    ToastHelper.showBindAliPay();
                    SdkUtils.showTip(msg);
                }
                break;
            case "501":
                if (msg != null) {
                    // Same shape as 404, but a banned account gets the stop-login page, which can
                    // include a service phone number from data, and fewer messages are log-only.
                    if(msg.contains("\u5c01\u7981")){
                        showStopLoginTip(msg,data);
                        if (data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String uid = jsonObject.getString("uid");
                                PrefsStore.getInstance().putString("tempUid",uid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if (msg.contains("\u975e\u4ed8\u8d39") ) {
                        SdkLogger.logError(msg);
                    } else {
                        ToastUtil.show(msg);
                    }
                }
                break;
            default:
                // The default branch covers the made-up codes from HttpRequest ("0", "1", "2001",
                // "2002") and unknown server statuses. An open phone-register screen is told that
                // the request failed before any toast.
                if (PhoneRegisterFragmentNew.instance!=null){
                    PhoneRegisterFragmentNew.onRequestFailed();
                }
                if (msg != null) {
                    // Exception messages are matched by substring, with both capitalisations for
                    // connect failures, and replaced by a fixed toast; any other msg is shown as
                    // it is.
                    if(msg.contains("failed to connect to") || msg.contains("Failed to connect to")){
                        SdkUtils.showToast("\u7f51\u7edc\u6709\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }else if (msg.contains("Unable to resolve host")) {
                        SdkUtils.showToast("\u7f51\u7edc\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }else if (msg.contains("timeout")) {
                        SdkUtils.showToast("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }else {
                        SdkUtils.showToast(msg);
                    }
                }
        }
    }

    /**
     * 显示账号封禁对话框
     */
    public void showAccountBannedDialog(String msg) {
        ShowDialogDia dialogDia = new ShowDialogDia();
        dialogDia.setCancelable(false);
        dialogDia.setData("\u8d26\u53f7\u5f02\u5e38", msg, 2);
        dialogDia.setStyle(1, 0);
        dialogDia.showAllowingStateLoss(HSSDK.getA().getFragmentManager(), "");
        SdkUtils.logout();
    }

    /**
     * 禁止登录
     */
    public void showStopLoginTip(String msg,String data){
        // cusMobile stays null when data is null, is not JSON or has no cusMobile key; the page
        // then shows msg alone.
        String cusMobile = null;
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                cusMobile = jsonObject.getString("cusMobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StopLoginTipPage stopLoginTipPage = new StopLoginTipPage();
        stopLoginTipPage.setCancelable(false);
        if (cusMobile!=null) {
            stopLoginTipPage.setContent(msg + "\n\u5982\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u5ba2\u670d\u5904\u7406\uff01 \n\u5ba2\u670d\u7535\u8bdd\uff1a" + cusMobile);
        }else {
            stopLoginTipPage.setContent(msg);
        }
        stopLoginTipPage.show(HSSDK.getA().getFragmentManager(),"");
        // The session is ended after the page is shown, as in showAccountBannedDialog.
        SdkUtils.logout();
    }

    /**
     * 显示等待时间
     */
    public void onWaitTime(int time){

    }

    /**
     * Default only logs the uid; override it to use the parsed login info, which HttpRequest posts
     * after onSuccess.
     */
    public void onSdkLoginInfo(HSLoginInfo sdkLoginInfo){
        SdkLogger.logDebug("getSdkLoginInfo"+sdkLoginInfo.getUid());
    }
}
