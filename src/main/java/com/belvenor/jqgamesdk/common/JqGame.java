/*
 * Public entry point that the game calls. Each request method first stores the game's callback in
 * a static field and then passes the work to JqGameHandler, which reads those fields later to
 * deliver results. A later call replaces the callback stored by an earlier one. Login needs a
 * successful init first, and the real-name, online-status, account, role and payment calls do
 * nothing or show a toast until login succeeds, as enforced in JqGameHandler. The lifecycle
 * methods pass each Activity event to the FusionSdk singleton and log it under TAG.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

/**
 * 游戏接入类
 *
 */
public class JqGame {

    //返回对应的结果给到调用方
    public static IResult<String> sIResultInit ;
    /**
     * Receives the AuthInfo built from the real-name query reply, or a failure message. The
     * handler's reply observer calls it without checking, so the query has to be started through
     * checkRealNameAuthStatus, which sets it.
     */
    public static IResult<AuthInfo> sIResultCheckRealName ;
    public static IResult<String> sIResultRealName ;
    /**
     * Called by the handler's login callback after GameConfig.uid and the logged-in flag have been
     * updated.
     */
    public static IResult<LoginInfo> sIResultLoginInfo ;
    /**
     * Reached through JqGameHandler.payCallBack, which delivers nothing while this field is null.
     */
    public static IResult<String> sIResultPay ;
    public static IResult<String> sIResultBind ;
    //登录成功次数
    public static int sLoginSuccessTimes ;

    public static final String TAG = "JqGameInvoke";
    /**
     * Run when the exit dialog is confirmed, just before the handler kills the process.
     */
    public static OnExitListener sOnExitListener;
    public static SwitchAccountForFloatBallListener sSwitchAccountForFloatBallListener;
    public static SwitchAccountListener sSwitchAccountListener;

    //初始化SDK入口
    public static void init(@NonNull Activity activity, IResult<String> resultInit){
        // Stored before InitActivity starts, so the handler's init callback can reach it when the
        // result comes back.
        sIResultInit = resultInit ;
        JqGameHandler.startInitActivity(activity);
    }

    //普通登录
    public static void login(@NonNull Activity activity , IResult<LoginInfo> loginInfo){
        // Stored before login starts. If init has not succeeded, the handler only shows a toast
        // and this callback is never called.
        sIResultLoginInfo = loginInfo ;
        JqGameHandler.startLogin(activity);
    }

    //返回渠道实名校验
    public static void checkRealNameAuthStatus(IResult<AuthInfo> checkRealNameAuth) {
        // Has to be assigned before the query is sent, because the reply observer calls this field
        // directly.
        sIResultCheckRealName = checkRealNameAuth ;
        JqGameHandler.checkRealNameAuth();
    }

    //第三方实名 - 非返回
    public static void realNameAuthentication(IResult<String> realName) {
        sIResultRealName = realName ;
        JqGameHandler.realNameAuthentication();
    }

    //发送用户上线
    public static void sendUserOnline() {
        // Ignored by the handler unless a login has succeeded.
        JqGameHandler.sendUserOnlineStatus(true);
    }

    //发送用户下线
    public static void sendUserOffline() {
        JqGameHandler.sendUserOnlineStatus(false);
    }

    //切换账号退出登录
    public static void logout() {
        // Clears the logged-in flag and then signs out through FusionSdk; it does nothing when no
        // login is active.
        JqGameHandler.logout();
    }

    //切换账号不退出登录
    public static void switchAccount() {
        // Signs out through FusionSdk like logout does, but leaves the handler's logged-in flag
        // set.
        JqGameHandler.switchAccount();
    }

    //提交角色信息
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        JqGameHandler.commitRoleInfo(roleInfo);
    }

    //支付
    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo,IResult<String> result) {
        // Stored even when the handler then refuses to pay because no login is active; in that
        // case only a toast is shown.
        sIResultPay =  result ;
        JqGameHandler.startPay(activity, paymentInfo);
    }

    //原生界面退出api
    public static void exit(@NonNull Activity activity, OnExitListener onExitListener) {
        // Stored before the dialog appears. If it is null, confirming the dialog neither notifies
        // the game nor kills the process.
        sOnExitListener = onExitListener;
        JqGameHandler.showExitDialog(activity);
    }

    //注册浮球点击监听
    public static void setSwitchAccountForFloatBallListener(SwitchAccountForFloatBallListener switchAccountListener) {
        sSwitchAccountForFloatBallListener = switchAccountListener;
    }

    //注册切换账号监听
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        sSwitchAccountListener = switchAccountListener;
    }

    //周期函数
    public static void onCreate(@NonNull Activity activity) {
        // Registers the Activity with FusionSdk. The other lifecycle methods pass their event
        // through under the matching method name.
        FusionSdk.getInstance().registerCallBacks(activity);
        Log.i(TAG, "onCreate: ");
    }

    public static void onDestroy(@NonNull Activity activity) {
        FusionSdk.getInstance().onDestroy(activity);
        Log.i(TAG, "onDestroy: ");
    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        FusionSdk.getInstance().onNewIntent(activity, intent);
        Log.i(TAG, "onNewIntent: ");
    }

    public static void onPause(@NonNull Activity activity) {
        FusionSdk.getInstance().onPause(activity);
        Log.i(TAG, "onPause: ");
    }

    public static void onRestart(@NonNull Activity activity) {
        FusionSdk.getInstance().onRestart(activity);
        Log.i(TAG, "onRestart: ");
    }

    public static void onResume(@NonNull Activity activity) {
        FusionSdk.getInstance().onResume(activity);
        Log.i(TAG, "onResume: ");
    }

    public static void onStart(@NonNull Activity activity) {
        FusionSdk.getInstance().onStart(activity);
        Log.i(TAG, "onStart: ");
    }

    public static void onStop(@NonNull Activity activity) {
        FusionSdk.getInstance().onStop(activity);
        Log.i(TAG, "onStop: ");
    }

    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode,
                                        @NonNull int resultCode, @NonNull Intent data) {
        // The request and result codes and the Intent are passed on unchanged.
        FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + " requestCode: "+ requestCode + "resultCode: "+ resultCode);
    }
}
