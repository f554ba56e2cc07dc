/*
 * Connects the game-facing callbacks in JqGame and JqGameHandler to the HSSDK channel SDK. Login
 * goes through HSSDK, its time and token are checked by the backend in loginToServer, and the
 * response code picks onLoginSuccess or onLoginFailure. Payment first creates a backend order,
 * then signs the returned order id and passes it to HSSDK.pay. State is shared through the
 * singleton's fields and GameConfig's static uid, account and token. Because pay and
 * reportRoleInfo sign with uid, they rely on an earlier HSSDK login success.
 */
package com.belvenor.jqgamesdk.fusion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.config.GameConfig;
import sdk.util.ChannelConfig;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import sdk.util.LogUtil;
import sdk.util.Md5Util;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import com.telrotia.hssdk.notproguard.HSLifeSycleCallBack;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSSDKCallBack;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FusionSdk {

    /**
     * Channel user id set on HSSDK login success, and 0 before that. Payment and role-report
     * signatures include it.
     */
    public int uid;
    public static volatile FusionSdk instance;
    public HSLoginInfo loginInfo;
    /**
     * True until the first role report after each login. reportRoleInfo sends "0" for that report
     * and "1" after it.
     */
    public boolean firstRoleReport = true;
    /**
     * Returned by HSSDK.login, and onActivityResult forwards activity results to it.
     */
    public OnTencentResult tencentResultListener;
    /**
     * Set by logout() and cleared in onLoginSuccess. onLogOutBtnClick reads it to choose which
     * game listener to notify.
     */
    public boolean loggingOut = false;

    public FusionSdk() {
       new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking: the volatile field makes a second thread see the fully built
     * instance.
     */
    public static FusionSdk getInstance() {
        if (instance == null) {
            synchronized (FusionSdk.class) {
                if (instance == null) {
                    instance = new FusionSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Installs handlers for HSSDK's exit and logout buttons, and the exit dialog is built on the
     * given activity.
     */
    public void registerCallBacks(final Activity activity) {
        HSSDK.setCallBack(new HSSDKCallBack() {
            @Override
            public void onExistBtnClick() {
                // 退出游戏确认框
                new AlertDialog.Builder(activity).setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                        .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The process is killed only after the game's exit listener runs.
                                // With no listener set, confirming closes the dialog and nothing
                                // else.
                                if (JqGame.sOnExitListener != null) {
                                    JqGame.sOnExitListener.onExit();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                        }).setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null).create().show();

            }

            @Override
            public void onLogOutBtnClick() {
                // Both paths clear the account and mark the game logged out. A logout started
                // through logout() notifies the float-ball switch-account listener, and any other
                // logout notifies the logout listener.
                clearAccountState();
                JqGameHandler.setLoggedIn(false);
                if (loggingOut) {
                    if (JqGame.sSwitchAccountForFloatBallListener != null)
                        JqGame.sSwitchAccountForFloatBallListener.onSwitchAccount();
                } else {
                    if (JqGame.sSwitchAccountListener != null)
                        JqGame.sSwitchAccountListener.onLogout();
                }
            }
        });
    }

    public final void clearAccountState() {
        // Empty strings, not null, mark that no account is held.
        GameConfig.uid = GameConfig.account = GameConfig.token = "";
    }

    public void logout() {
        loggingOut = true;
        HSSDK.logout();
    }

    public void login(final Activity activity) {
        // The returned result handler is kept for onActivityResult.
        tencentResultListener = HSSDK.login(activity, new HSLoginCallBack() {
            @Override
            public void onSuccess(HSLoginInfo info) {
                // GameConfig.uid is set before the backend check. If that check fails,
                // onLoginFailure clears it again.
                GameConfig.uid = "" + info.getUid();
                // 上报后台登录
                loginToServer(info);
                uid = info.getUid();
                loginInfo = info;
            }

            @Override
            public void onFailed() {
                JqGameHandler.setLoggedIn(false);
                IResult<LoginInfo> listener = JqGame.sIResultLoginInfo;
                if (listener != null)
                    listener.onFail("");
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (tencentResultListener != null) {
            tencentResultListener.result(requestCode, resultCode, data);
        }
    }

    public void onStart(Activity activity) {
        HSLifeSycleCallBack callBack = JqApplication.hsLifeSycleCallBack;
        if (callBack != null) {
            callBack.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        HSLifeSycleCallBack callBack = JqApplication.hsLifeSycleCallBack;
        if (callBack != null) {
            callBack.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        HSLifeSycleCallBack callBack = JqApplication.hsLifeSycleCallBack;
        if (callBack != null) {
            callBack.onPause(activity);
        }
    }

    /**
     * Stop, destroy, new intent and restart are not forwarded to HSSDK.
     */
    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {
    }

    public final void loginToServer(HSLoginInfo info) {
        LogUtil.log("FusionSdk", "HSLoginInfo: " + info.getTime());
        // Sends the HSSDK login time and user token to the backend for verification, and the
        // callbacks below decide the login outcome.
        RetrofitUtils.getInstance(false).fusionLogin(RequestFactory.getInstance().fusionLoginBody(info.getTime(), info.getU_token()), new Observer<ResultContent<ResultFusionLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.log("FusionSdk", "onSubscribe: ");
            }

            @Override
            public void onNext(ResultContent<ResultFusionLoginBody> content) {
                LogUtil.log("FusionSdk", "login: " + content.toString());
                String responseCode = content.getHead().getResponseCode();
                // Only "00000" succeeds. Codes 30047, 30010 and 30002 fail and show the login_fail
                // text as a toast, while any other code fails without a toast.
                switch (responseCode) {
                    case "00000":  // 请求成功
                        ResultFusionLoginBody body = content.getBody();
                        LogUtil.log("FusionSdk", "loginBody: " + body.toString());
                        // The backend token is passed as the third argument, which onLoginSuccess
                        // stores in GameConfig.token.
                        onLoginSuccess(body.getUid(), body.getUserName(), body.getToken());
                        LogUtil.log("FusionSdk", "login:success ");
                        break;
                    case "30047":
                        String fail_unRegister = AppUtils.getString(AppUtils.getResourceId("login_fail", "string"));
                        onLoginFailure(fail_unRegister);
                        ToastUtils.showToast(fail_unRegister);
                        break;
                    case "30010":
                        String fail_account = AppUtils.getString(AppUtils.getResourceId("login_fail", "string"));
                        onLoginFailure(fail_account);
                        ToastUtils.showToast(fail_account);
                        break;
                    case "30002":
                        String fail_account_not = AppUtils.getString(AppUtils.getResourceId("login_fail", "string"));
                        onLoginFailure(fail_account_not);
                        ToastUtils.showToast(fail_account_not);
                        break;
                    default:
                        onLoginFailure(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
                        break;

                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Network or parse errors fail the login with the same login_fail text as a
                // rejected response.
                String fail = AppUtils.getString(AppUtils.getResourceId("login_fail", "string"));
                onLoginFailure(fail);
            }

            @Override
            public void onComplete() {
                LogUtil.log("FusionSdk", "onComplete: ");
            }
        });
    }

    /**
     * Resets the per-login flags and stores the token. It then adds the floating button on
     * JqGameHandler.activity and reports uid and token to the game.
     */
    public final void onLoginSuccess(String uid, String userName, String mSdkVersion) {
        firstRoleReport = true;
        loggingOut = false;
        GameConfig.token = mSdkVersion;
        HSSDK.addDragFloatButtin(JqGameHandler.activity);
        // 登陆回调
        LoginInfo loginInfo = new LoginInfo(uid, mSdkVersion);
        if (JqGameHandler.loginCallBack != null) {
            // Account is stored only when a login callback is registered.
            GameConfig.account = userName;
            JqGameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    public final void onLoginFailure(String fail) {
        // uid, account and token are cleared before the game is notified.
        clearAccountState();
        // 登录失败回调
        if (JqGameHandler.loginCallBack != null) {
            JqGameHandler.loginCallBack.onFail(fail);
        }
    }

    /**
     * 创建订单
     */
    public void createOrder(final PaymentInfo paymentInfo) {
        RetrofitUtils.getInstance(true).addOrder(RequestFactory.getInstance().addOrderBody(paymentInfo), new Observer<ResultContent<ResultAddOrderBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultAddOrderBody> content) {
                LogUtil.log("FusionSdk", "addOrder: " + content.toString());
                String responseCode = content.getHead().getResponseCode();
                // Only "00000" goes on to pay, using the backend order id. Every other code, and
                // any network error, goes to reportFailure.
                switch (responseCode) {
                    case "00000":  // 请求成功
                        ResultAddOrderBody body = content.getBody();
                        String cpBillNo = body.getOrderId();
                        LogUtil.log("FusionSdk", "cpBillNo: " + cpBillNo);
                        // 获取些参数开始支付
                        pay(paymentInfo, cpBillNo);
                        break;

                    default:
                        String fail = AppUtils.getString(AppUtils.getResourceId("pay_fail", "string"));
                        reportFailure(fail);
                        break;


                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String fail = AppUtils.getString(AppUtils.getResourceId("pay_fail", "string"));
                reportFailure(fail);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the failure text as a toast and passes it to the game's pay callback if one is set.
     */
    public final void reportFailure(String fail) {
        ToastUtils.showToast(fail);
        if (JqGameHandler.payCallBack != null) {
            JqGameHandler.payCallBack.onFail(fail);
        }
    }

    public final void pay(final PaymentInfo paymentInfo, final String cpBillNo) {
        // Signature is the lowercase MD5 of the fields joined with no separator, in this order:
        // uid, app id, server id, amount, pay key, order id. For example, uid 1001, app id 7,
        // server 3, amount 6 and order A1 give "1001736" + key + "A1". The verifier must rebuild
        // the same order.
        StringBuffer sign = new StringBuffer();
        sign.append(uid)
                .append(ChannelConfig.getInstance().getMetaData("wan_app_id"))
                .append(paymentInfo.getServerId())
                .append(paymentInfo.getOrderAmount())
                .append(ChannelConfig.getInstance().getMetaData("wan_pay_key"))
                .append(cpBillNo);
        String paySign = sign.toString();
        String md5Sign = Md5Util.md5(paySign).toLowerCase();
        LogUtil.log("FusionSdk", "PaySign：" + md5Sign);

        // Uses the application context of JqGameHandler.activity, so that activity must be set.
        HSSDK.pay(JqGameHandler.activity.getApplicationContext(), uid,
                paymentInfo.getServerId(),
                paymentInfo.getOrderAmount(),
                md5Sign,
                cpBillNo,
                paymentInfo.getSubject());
    }

    /**
     * 上报角色信息
     */
    public void reportRoleInfo(RoleInfo roleInfo) {
        long time = System.currentTimeMillis();
        // The first report after login sends "0", and later reports send "1".
        String isFirst = "1";
        if (firstRoleReport) {
            firstRoleReport = false;
            isFirst = "0";
        }

        // Balance is always "0", and the same value is signed and sent.
        String balance = "0";
        StringBuilder sign = new StringBuilder();
        // Fields are joined without separators in this order and end with the login key from
        // channel metadata. Any change in order or value breaks the signature check.
        sign.append(ChannelConfig.getInstance().getMetaData("wan_app_id"))
                .append(roleInfo.getGameServerId())
                .append(uid)
                .append(roleInfo.getRoleId())
                .append(roleInfo.getRoleLev())
                .append(balance)
                .append(time)
                .append(roleInfo.getUid())
                .append(roleInfo.getRoleName())
                .append(isFirst)
                .append(ChannelConfig.getInstance().getMetaData("wan_login_key"));
        String signCode = sign.toString();
        String md5Sign = Md5Util.md5(signCode).toLowerCase();
        LogUtil.log("FusionSdk", "commitRoleInfo,signParam: " + md5Sign);
        // uid and time are turned into strings so the sent values match the signed text exactly.
        HSSDK.reportUserInfo(roleInfo.getGameServerId(), uid + "", roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLev(), balance, time + "", roleInfo.getUid(), isFirst, md5Sign);
    }
}
