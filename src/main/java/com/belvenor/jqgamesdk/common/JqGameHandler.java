/*
 * Core logic behind JqGame's static entry points. Two static flags gate the flow: initialized is
 * set through initCallBack, and loggedIn through loginCallBack, logout or setLoggedIn. Login needs
 * initialized, and the real-name, payment, online-status, role and account calls need loggedIn.
 * Results reach the game through the IResult fields stored on JqGame, either from the ICallBack
 * objects here or from RxJava observers on RetrofitUtils requests. The real-name query builds its
 * request from the uid saved in GameConfig at login, and channel login, logout and role reporting
 * go through the FusionSdk singleton.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import app.zenvario.ZenvaRioManager;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 游戏调用sdk的核心逻辑代码
 */
public final class JqGameHandler {

    /**
     * Becomes true only in onInitSuccess and false in onInitFail; startLogin checks it.
     */
    public static boolean initialized;
    /**
     * Set true only by a successful login callback and cleared by a failed login or by logout.
     * switchAccount leaves it unchanged.
     */
    public static boolean loggedIn;

    /**
     * The last Activity passed to startInitActivity.
     */
    public static Activity activity;

    /**
     * Assigns the flag and returns the new value, so a caller can use it inline.
     */
    public static boolean setLoggedIn(boolean logged) {
        loggedIn = logged;
        return loggedIn;
    }

    /**
     * 初始化结果回调
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String str) {
            onInitSuccess(str);
        }

        @Override
        public void onFail(String str) {
            onInitFail(str);
        }
    };

    public static void onInitSuccess(String msg) {
        // The flag is set before the game is notified, so a login started from inside the game's
        // onSuccess already passes the initialized check.
        initialized = true;
        if (JqGame.sIResultInit != null) {
            JqGame.sIResultInit.onSuccess(msg);
        }
    }

    public static void onInitFail(String msg) {
        // Resets the flag, so a failure reported after an earlier success blocks login again.
        initialized = false;
        if (JqGame.sIResultInit != null) {
            JqGame.sIResultInit.onFail(msg);
        }
    }

    /**
     * 初始化渠道sdk
     */
    public static void startInitActivity(@NonNull Activity activity) {

        activity.startActivity(new Intent(activity, InitActivity.class));

        // Assigned after startActivity returns. Because startActivity only queues the launch, the
        // field is set before InitActivity's own lifecycle code runs.
        JqGameHandler.activity = activity;
    }

    public static void showExitDialog(@NonNull final Activity activity) {
            // The title and button labels are looked up by resource name through AppUtils. The
            // cancel button has no listener, so it only dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                    .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Read when the button is clicked, so the listener used is the
                                    // one stored at that moment, not the one stored when the
                                    // dialog was built.
                                    OnExitListener onExitListener = JqGame.sOnExitListener;
                                    if (onExitListener != null) {
                                        onExitListener.onExit();

                                        // Ends the app's process as soon as the game's onExit
                                        // returns.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }
                            })
                    .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null)
                    .create()
                    .show();
    }

    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The uid is saved before the flag and the game callback, so a later real-name query,
            // which builds its request from GameConfig.uid, targets this account.
            GameConfig.uid = loginInfo.getUid();
            setLoggedIn(true);
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onSuccess(loginInfo);
            }
        }

        @Override
        public void onFail(String message) {
            // A failed login also clears any earlier successful login.
            setLoggedIn(false);
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onFail(message);
            }
        }
    };


    /**
     * 登录
     */
    public static void startLogin(@NonNull Activity activity) {

            // Without a successful init, only a toast is shown and sIResultLoginInfo is never
            // called.
            if (initialized) {
                FusionSdk.getInstance().login(activity);
            } else {
                ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
            }

    }

    /**
     * 查询实名状态，uid 为融合登录返回的 uid
     */
    public static void checkRealNameAuth() {
        if (!loggedIn) {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
            return;
        }
        // The request body comes from the uid stored at login, and the reply arrives on the
        // Observer below.
        RetrofitUtils.getInstance(true).checkRealNameAuthStatus3(RequestFactory.getInstance().realNameAuthBody(GameConfig.uid),
                new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<ResultCheckRealNameAuthBody3> resultData) {
                        // Only the response code "00000" counts as success, and the body is read
                        // only in that case. Any other code sends the header's message to onFail.
                        if ("00000".equals(resultData.getHead().getResponseCode())) {
                            ResultCheckRealNameAuthBody3 body = resultData.getBody();
                            // Maps the body to AuthInfo in this order: age status, authentication
                            // status, duration.
                            JqGame.sIResultCheckRealName.onSuccess(new AuthInfo(body.getPlayerAgeStatus(), body.isPlayerRealNameStatus(), body.getPlayerDuration()));
                        } else {
                            JqGame.sIResultCheckRealName.onFail(resultData.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing error the game receives a localized generic
                        // message, not the exception text.
                        JqGame.sIResultCheckRealName.onFail(AppUtils.getString(AppUtils.getResourceId("check_real_name_fail", "string")));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 打开渠道(HSSDK)的实名认证弹窗，结果不回调给游戏
     */
    public static void realNameAuthentication() {
        if (loggedIn) {
            ZenvaRioManager.verifyRealName(false);
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * 上报用户上线("1")/下线("0")，未登录时不上报
     */
    public static void sendUserOnlineStatus(boolean isOnline) {
        if (loggedIn) {
            RetrofitUtils.getInstance(true).sendUserBehavior(RequestFactory.getInstance().userBehaviorBody(isOnline ? "1" : "0"),
                    new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResultContent<JSONObject> resultData) {
                            // The reply is only logged; the game receives no callback for status
                            // reports.
                            Log.i("JqGameHandler", "sendUserBehavior: " + resultData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }



    /**
     * 切换帐号
     */
    public static void switchAccount() {
        if (loggedIn) {
            // loggedIn is not cleared here, unlike in logout.
            FusionSdk.getInstance().logout();
        }
    }

    /**
     * 开始支付
     */
    public static void startPay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo) {
        if (loggedIn) {
            // The payment details travel in the Intent built by PayActivity.newIntent.
            activity.startActivity(PayActivity.newIntent(activity , paymentInfo));
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String message) {
            // When the game registered no pay callback, the result is dropped.
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onSuccess(message);
            }
        }

        @Override
        public void onFail(String message) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onFail(message);
            }
        }
    };

    /**
     * 注销登录状态
     */
    public static void logout() {
        if (loggedIn) {
            // The flag is cleared before FusionSdk.logout runs, so anything called during the
            // sign-out already sees the logged-out state.
            setLoggedIn(false);

            FusionSdk.getInstance().logout();
        }

    }

    /**
     * 角色登录成功后，上传角色信息
     */
    public static void  commitRoleInfo(@NonNull RoleInfo roleInfo) {
        if (loggedIn) {
            // Sends the role info to the server. The observer ignores the reply and any error, so
            // the game is never told how the request ended.
            RetrofitUtils.getInstance(true).sendServer(RequestFactory.getInstance().
                            roleInfoBody(roleInfo),
                    new Observer<ResultContent<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Not tied to how the server request ends, because the observer above ignores both
            // success and error.
            FusionSdk.getInstance().reportRoleInfo(roleInfo);
        }
    }
}
