/*
 * Holds the SDK's process-wide session state as static flags (initialized, loggedIn), which the
 * callback objects set before passing results on to listeners stored on JqGame. Most actions check
 * those flags first and show a "please login first" or "please init first" toast instead of
 * acting. Network actions build a request body with RequestFactory, send it through RetrofitUtils,
 * and in some cases map the server's response code to a string resource that is shown as a toast
 * or passed to a callback. A successful login stores the uid and shows the float ball; the logout
 * paths blank the credential fields in GameConfig. Once started after login, a single Timer
 * reports play time at a fixed interval while reporting is enabled and not paused.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.ball.FloatBallController;
import com.belvenor.jqgamesdk.ball.FloatWindowController;
import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;
import com.belvenor.jqgamesdk.utils.DeviceCheckUtils;
import com.belvenor.jqgamesdk.utils.GdtActionHelper;
import com.belvenor.jqgamesdk.utils.Logger;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Every member is static, so the flags and ball below are shared by every Activity that calls into
 * this class.
 */
public final class GameHandler {

    /**
     * Only initCallBack writes this flag, and startLoginActivity reads it, so login cannot open
     * until init has reported success.
     */
    private static boolean initialized = false;
    /**
     * Only a successful login sets this to true; a failed login, logout and logoutAndHideBall set
     * it back to false. clearAccount leaves it unchanged.
     */
    private static boolean loggedIn = false;
    /**
     * Created the first time updateFloatBall runs. hideBall keeps this instance, but destroyBall
     * nulls it so the next login creates a new one.
     */
    private static FloatBallController floatBall;

    /**
     * A failure also resets the flag, so after a failed re-init the login page stays blocked until
     * a later init succeeds.
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            initialized = true;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onSuccess(result);
            }
        }

        @Override
        public void onFail(String error) {
            initialized = false;
            if (JqGame.sIResultInit != null) {
                JqGame.sIResultInit.onFail(error);
            }
        }
    };

    /**
     * Stays null when none of the three helpers is available, and is assigned on the new thread,
     * so it can still be null just after the class loads.
     */
    public static Handler mainHandler;

    static {
        // Handler on its own looper thread, only needed when one of the reporting helpers is present
        if (ByteDanceHelper.isAvailable() || GdtActionHelper.isAvailable() || DeviceCheckUtils.isSupported()) {
            // Looper.loop blocks for good, so this thread stays alive for the life of the process.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    mainHandler = new Handler();
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * The uid and flag are stored, and the ball is shown, before the game's listener runs, so the
     * listener already sees a logged-in state.
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo result) {
            GameConfig.uid = result.getUid();
            loggedIn = true;
            updateFloatBall();
            ByteDanceHelper.setUserUniqueId(result.getUid());

            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onSuccess(result);
            }
            // This counts every successful callback, re-logins included, and increments only after
            // the listener returns.
            JqGame.sLoginSuccessTimes++;
            Log.i("JqGameTimes", "登录成功次数: " + JqGame.sLoginSuccessTimes+"uid:"+result.getUid());
        }

        @Override
        public void onFail(String error) {
            loggedIn = false;
            if (JqGame.sIResultLoginInfo != null) {
                JqGame.sIResultLoginInfo.onFail(error);
            }
        }
    };

    /**
     * Pass-through only: pay results change no local state.
     */
    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onSuccess(result);
            }
        }

        @Override
        public void onFail(String error) {
            if (JqGame.sIResultPay != null) {
                JqGame.sIResultPay.onFail(error);
            }
        }
    };

    public static ICallBack<String> bindCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            if (JqGame.sIResultBind != null) {
                JqGame.sIResultBind.onSuccess(result);
            }
        }

        @Override
        public void onFail(String error) {
            if (JqGame.sIResultBind != null) {
                JqGame.sIResultBind.onFail(error);
            }
        }
    };

    /**
     * The order is: drop the flag, blank the credentials, tell the switch-account listener, then
     * open LoginActivity with EXTRA_TYPE 2. The listener therefore runs after GameConfig is
     * already cleared.
     */
    public static void logout() {
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            if (JqGame.sSwitchAccountListener != null) {
                JqGame.sSwitchAccountListener.onLogout();
            }
            openLoginAfterLogout();
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void startInitActivity(Activity activity) {
        Intent intent = new Intent(activity, InitActivity.class);
        activity.startActivity(intent);
        Logger.logInfo("JqGameHandler", "init: startActivity");
    }

    /**
     * Only loggedIn is checked here; initialized is not checked again.
     */
    protected static void startPay(Activity activity, PaymentInfo paymentInfo) {
        if (loggedIn) {
            Intent intent = PayActivity.newIntent(activity, paymentInfo);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * The server reply is ignored, and the level report runs whatever the upload outcome. roleLev
     * must be a decimal integer string: "35" reports level 35, while a value such as "Lv35" throws
     * NumberFormatException in Integer.valueOf. That exception is caught, so only the level report
     * is skipped.
     */
    protected static void uploadRoleInfo(RoleInfo roleInfo) {
        if (loggedIn) {
            RetrofitUtils.getInstance().sendServer(RequestFactory.get().roleInfoBody(roleInfo), new Observer<ResultContent<JSONObject>>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResultContent<JSONObject> jsonObjectResultContent) {
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });
            try {
                ByteDanceHelper.reportLevelUpdate(Integer.valueOf(roleInfo.getRoleLev()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    protected static void sendVerificationCode(String phone) {
        if (loggedIn) {
            if (AppUtils.isValidPhoneNumber(phone)) {
                // The SMS type sent to the server is the text of a string resource, not a fixed
                // constant, so changing that resource changes the request.
                String smsType = AppUtils.getString(AppUtils.getResourceId("verification_code_bind_phone", "string"));
                String verificationCode = RequestFactory.get().verificationCodeBody(phone, smsType);
                RetrofitUtils.getInstance().getVerificationCode(verificationCode, new Observer<ResultContent<JSONObject>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResultContent<JSONObject> resultData) {
                        // Known codes map to the name of a string resource that is then looked up
                        // and toasted. For example, "30016" gives verification_code_exist.
                        String responseCode = resultData.getHead().getResponseCode();
                        String tip;
                        // unknown response codes show no tip
                        switch (responseCode) {
                            case "00000":
                                tip = "verification_code_sent";
                                break;
                            case "30016":
                                tip = "verification_code_exist";
                                break;
                            case "30015":
                                tip = "verification_code_send_error";
                                break;
                            case "30014":
                                tip = "verify_type_error";
                                break;
                            default:
                                return;
                        }
                        String tipText = AppUtils.getString(AppUtils.getResourceId(tip, "string"));
                        ToastUtils.showToast(tipText);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                    }

                });
            } else {
                ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            }
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * Checks run in a fixed order: login, then phone format, then a non-empty code.
     * TextUtils.isEmpty treats both null and "" as empty. The account sent is whatever
     * GameConfig.account holds, which is blank after any clear.
     */
    protected static void bindPhone2(final String phone, String code) {
        if (loggedIn) {
            if (AppUtils.isValidPhoneNumber(phone)) {
                if (!TextUtils.isEmpty(code)) {
                    String account = GameConfig.account;
                    String bindPhone2 = RequestFactory.get().bindPhoneBody(account, phone, code);
                    RetrofitUtils.getInstance().bindPhone(bindPhone2, new Observer<ResultContent<JSONObject>>() {

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ResultContent<JSONObject> resultData) {
                            String responseCode = resultData.getHead().getResponseCode();
                            String tip;
                            switch (responseCode) {
                                case "00000":
                                    // phone is final so the observer can capture it, and it is
                                    // stored only on "00000".
                                    GameConfig.phone = phone;
                                    tip = "bind_success";
                                    // The return skips the shared onFail call below. Codes outside
                                    // the four listed also return, so neither callback fires for
                                    // them.
                                    bindCallBack.onSuccess(AppUtils.getString(AppUtils.getResourceId(tip, "string")));
                                    return;
                                case "30018":
                                    tip = "verification_code_expired";
                                    break;
                                case "30017":
                                    tip = "verification_code_error";
                                    break;
                                case "30044":
                                    tip = "phone_occupied";
                                    break;
                                default:
                                    return;
                            }
                            // 绑定失败
                            bindCallBack.onFail(AppUtils.getString(AppUtils.getResourceId(tip, "string")));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A network error gives the game a generic bind failure rather than a
                            // code-specific message.
                            bindCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("bind_phone_fail", "string")));
                        }

                    });
                } else {
                    ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_verification_code", "string")));
                }
            } else {
                ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
            }
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * The adult flag is sent as "1" for true and "0" for false. The reply is only logged, and
     * errors only print a stack trace.
     */
    public static void reportUserBehavior(boolean isAdult) {
        if (!loggedIn) {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        } else {
            String boolText = isAdult ? "1" : "0";
            String userBehavior = RequestFactory.get().userBehaviorBody(boolText);
            RetrofitUtils.getInstance().sendUserBehavior(userBehavior, new Observer<ResultContent<JSONObject>>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResultContent<JSONObject> resultData) {
                    Log.i("JqGameHandler", "sendUserBehavior: " + resultData);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                }

            });
        }
    }

    /**
     * This blanks the credentials but leaves loggedIn true, and it neither notifies any listener
     * nor opens any page.
     */
    protected static void clearAccount() {
        if (loggedIn) {
            clearLoginState();
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * This is gated on init, not login, because it is what opens the login flow.
     */
    protected static void startLoginActivity(Activity activity) {
        if (initialized) {
            Intent intent = LoginActivity.newIntent(activity);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_init_first", "string")));
        }
    }

    /**
     * Unlike logout, this skips the switch-account listener and does not reopen the login page. It
     * also hides the ball and dismisses the float window.
     */
    protected static void logoutAndHideBall() {
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            hideBall();
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * This hides the ball and shows the float window singleton in its place; neither is changed
     * when logged out.
     */
    public static void showFloatBall(Activity activity) {
        if (loggedIn) {
            FloatBallController.getInstance().setVisible(false);
            FloatWindowController.getInstance().setVisible(true);
        } else {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        }
    }

    /**
     * The exit listener runs first and the ball is torn down before killProcess, because nothing
     * after that call executes.
     */
    public static void exitGame() {
        if (JqGame.sOnExitListener != null) {
            JqGame.sOnExitListener.onExit();
        }
        destroyBall();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The int resource ids go straight to AlertDialog.Builder, which resolves them as string
     * resources. The null negative listener only dismisses the dialog.
     */
    protected static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(AppUtils.getResourceId("are_you_sure_quit_game", "string"))
                .setPositiveButton(AppUtils.getResourceId("confirm_exit", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                })
                .setNegativeButton(AppUtils.getResourceId("cancel_exit", "string"), null)
                .create()
                .show();
    }

    /**
     * Nothing happens before the first login has created the ball, or when config hides it.
     */
    public static void showBall() {
        if (!GameConfig.floatBallHidden && floatBall != null) {
            floatBall.setVisible(true);
        }
    }

    /**
     * The instance is kept, so a later showBall can make it visible again. The float window is
     * dismissed whether or not a ball exists.
     */
    public static void hideBall() {
        if (floatBall != null) {
            floatBall.setVisible(false);
        }
        FloatWindowController.getInstance().dismiss();
    }

    /**
     * Setting floatBall to null is what makes updateFloatBall create a fresh controller on the
     * next login.
     */
    public static void destroyBall() {
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
        FloatWindowController.getInstance().dismiss();
    }

    /**
     * This is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required by
     * Android. LoginActivity receives EXTRA_TYPE 3 here, 2 after logout and 4 from
     * openBindPhonePage.
     */
    public static void openUserCenter() {
        if (!loggedIn) {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        } else {
            //打开登录页面
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("EXTRA_TYPE", 3);
            intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), LoginActivity.class.getName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        }
    }

    /**
     * The current uid is sent. Code "00000" turns the body's age status, real-name status and
     * duration into an AuthInfo. Any other code passes the server's message to onFail, and a
     * transport error passes a local string.
     */
    public static void checkRealNameAuth() {
        if (!loggedIn) {
            ToastUtils.showToast(AppUtils.getString(AppUtils.getResourceId("please_login_first", "string")));
        } else {
            String realNameAuth = RequestFactory.get().realNameAuthBody(GameConfig.uid);
            RetrofitUtils.getInstance().checkRealNameAuthStatus3(realNameAuth, new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResultContent<ResultCheckRealNameAuthBody3> resultData) {
                    if ("00000".equals(resultData.getHead().getResponseCode())) {
                        ResultCheckRealNameAuthBody3 body = resultData.getBody();
                        AuthInfo authInfo = new AuthInfo(body.getPlayerAgeStatus(), body.isPlayerRealNameStatus(), body.getPlayerDuration());
                        JqGame.sIResultCheckRealName.onSuccess(authInfo);
                    } else {
                        JqGame.sIResultCheckRealName.onFail(resultData.getHead().getResponseMsg());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    String tipText = AppUtils.getString(AppUtils.getResourceId("check_real_name_fail", "string"));
                    JqGame.sIResultCheckRealName.onFail(tipText);
                }

            });
        }
    }

    /**
     * One Timer, so a single background thread runs every report.
     */
    private static Timer gameTimer = new Timer();
    /**
     * This guard makes sure only one repeating task is ever scheduled, however many times
     * startGameTimer is called.
     */
    private static boolean gameTimerStarted = false;
    /**
     * This starts as true, so no report is sent until setGameTimePaused(false) is called.
     */
    private static boolean gameTimePaused = true;

    /**
     * The fields are set to empty strings, not null. sendGameTimeReport relies on an empty uid to
     * stop reporting.
     */
    private static void clearLoginState() {
        GameConfig.token = "";
        GameConfig.account = "";
        GameConfig.phone = "";
        GameConfig.uid = "";
        ByteDanceHelper.clearUserUniqueId();
    }

    private static void openLoginAfterLogout() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 2);
        intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * The first call creates the controller through show(); later logins call show() again on the
     * same instance.
     */
    private static void updateFloatBall() {
        if (GameConfig.floatBallHidden) {
            return;
        }
        if (floatBall == null) {
            floatBall = FloatBallController.getInstance().show();
        } else {
            floatBall.show();
        }
    }

    /**
     * An empty uid means no one is logged in, so a tick after logout sends nothing even though the
     * timer keeps running.
     */
    private static void sendGameTimeReport() {
        if (TextUtils.isEmpty(GameConfig.uid)) {
            return;
        }
        String gameTime = RequestFactory.get().gameTimeBody(GameConfig.uid);
        RetrofitUtils.getInstance().sendGameTime(gameTime, new Observer<ResultContent<JSONObject>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResultContent<JSONObject> resultData) {
                Log.i("JqGameHandler", "sendGameTime: " + resultData);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * This does nothing before login. Once started, the task is never cancelled or rescheduled,
     * even across logout and a new login.
     */
    public static void startGameTimer() {
        if (!loggedIn) {
            return;
        }
        if (!gameTimerStarted) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Both switches are read on each tick, so pausing or disabling takes effect at
                    // the next tick without rescheduling.
                    if (GameConfig.gameTimeEnabled && !gameTimePaused) {
                        sendGameTimeReport();
                    }
                }
            };
            // Timer.schedule takes milliseconds, and the first run waits one full interval. For
            // example, a resource value of 60000 sends the first report after one minute, then one
            // every minute.
            int interval = AppUtils.getInteger(AppUtils.getResourceId("send_game_time_interval", "integer"));
            gameTimer.schedule(timerTask, interval, interval);
            gameTimerStarted = true;
        }
    }

    /**
     * The timer thread reads this flag without synchronization, so a change may only be seen at a
     * later tick.
     */
    public static void setGameTimePaused(boolean gameTimePaused) {
        GameHandler.gameTimePaused = gameTimePaused;
    }

    /**
     * No login check is done here. This opens LoginActivity with EXTRA_TYPE 4, using the same
     * new-task rule as openUserCenter.
     */
    public static void openBindPhonePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_TYPE", 4);
        intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), LoginActivity.class.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }
}
