/*
 * Runs the real-name and minor-protection flow against the game SDK server: it fetches the user's
 * verification status, polls for when to force a verification dialog, polls the minor play-time
 * rules, and gates payments. Every method is static, and they share three static fields: the last
 * parsed RealNameEntry, the last MinorInfo and a call counter. Server replies arrive in
 * ResponseHandler callbacks, which parse JSON with Gson or JSONObject and store the results
 * through the setters. The callbacks then show SDK dialog fragments or schedule the next poll with
 * a Handler. Payment gating reads realNameEntry, so checkRealNameStatus or refreshThenGuardPayment
 * must have filled it first.
 */
package app.zenvario;

import android.app.FragmentManager;
import android.os.Handler;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.MinorInfo;
import com.telrotia.hssdk.entity.RealNameEntry;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.MessageDialogFragment;
import com.telrotia.hssdk.view.RealNameDiaFra;
import com.telrotia.hssdk.view.TestDialogFra;
import com.telrotia.hssdk.view.realname.MinorDiagFragmentWin;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.PrefsStore;
import android.text.TextUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvaRioManager {

    /**
     * Last real-name config parsed from getIdCardConfigByApp; handlePayStatus dereferences it on
     * every payment check.
     */
    public static RealNameEntry realNameEntry;
    public static int callCount = 0;
    /**
     * Last minor-alert reply. Each requestMinorAlert poll overwrites it, and delayed tasks read
     * the newest value when they run, not the value that scheduled them.
     */
    public static MinorInfo minorInfo;

    public static RealNameEntry getRealNameEntry() {
        return realNameEntry;
    }

    /**
     * Starts with the immediate check, whose non-zero reply hands off to the delayed polling loop
     * of scheduleNoIdCardCheck.
     */
    public static void checkNoIdCardAlert() {
        requestNoIdCardAlert();
    }

    public static MinorInfo getMinorInfo() {
        return minorInfo;
    }

    public static void openFloatWindow() {
        showFloatWindow();
    }

    public static void scheduleNoIdCardCheck() {
        requestNoIdCardAlertDelayed();
    }

    /**
     * 查询未实名用户的弹窗时机
     */
    public static void requestNoIdCardAlert() {
        // A reply of "0" forces the verification dialog with the float window; any other reply
        // hands off to the delayed variant at once, so only later checks wait.
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/index/getNoIdCardAlertTime");
        request.addParam("isApp", "1");
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String debugInfo) {
                if ("0".equals(response)) {
                    verifyRealName(true);
                } else {
                    scheduleNoIdCardCheck();
                }
            }
        });
    }

    public static void requestNoIdCardAlertDelayed() {
        HttpRequest httpRequest = HttpRequest.create("https://www.gamesdk.example/mobile/index/getNoIdCardAlertTime");
        httpRequest.addParam("isApp", "1");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String message) {
                if ("0".equals(response)) {
                    // 如果是0需要强制弹出实名认证的弹窗
                    verifyRealName(true);
                } else {
                    // 延迟一分钟之后再去查询弹窗状态是否为0
                    Handler handler = new Handler();
                    // new Handler() binds to the looper of the thread running this callback. The
                    // chain repeats every 60 s until "0" arrives; for example, replies of "1", "1"
                    // and "0" show the dialog about 60 s after the first request, because the
                    // first handoff does not wait.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scheduleNoIdCardCheck();
                        }
                    }, 60 * 1000);
                }
            }
        });
    }

    /**
     * 获取未成年人信息
     */
    public static void requestMinorAlert() {
        // No parameters are sent. The reply is parsed into MinorInfo and stored before any field
        // is read.
        HttpRequest request = HttpRequest.create("https://www.gamesdk.example/mobile/zenvaRio/getMinorAlert");
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String message) {
                AdLogger.logDebug("--------获取未成年人信息" + response);
                setMinorInfo(new Gson().fromJson(response, MinorInfo.class));
                int status = getMinorInfo().getStatus();
                int type = getMinorInfo().getType();
                // Status 0 closes any minor dialog now shown; status 1 shows the not-game message
                // at once unless a minor dialog is already up.
                if (status == 0) {
                    if (MinorDiagFragmentWin.showing) {
                        try {
                            // Dismissal failures are only logged, so the scheduling below still
                            // runs.
                            MinorDiagFragmentWin.getInstance().dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.getStackTrace();
                            SdkLogger.logDebug(e.getMessage());
                        }
                    } else {
                        AdLogger.logDebug("当前弹窗未显示，不处理");
                    }
                    // Type 1 schedules the game-end message after endTime seconds, so endTime 300
                    // gives a 300000 ms delay. The showing flag is checked again when the task
                    // fires, so a dialog opened in the meantime is not doubled.
                    if (type == 1) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MinorDiagFragmentWin.showing) {
                                    return;
                                }
                                // The flag is set before show so that other paths see the dialog
                                // as already showing.
                                MinorDiagFragmentWin.showing = true;
                                MinorDiagFragmentWin.getInstance().setMessage(getMinorInfo().getGame_end_msg()).show(HSSDK.getA().getFragmentManager(), "MinorDiagFragmentWin");
                            }
                        }, getMinorInfo().getEndTime() * 1000L);
                    }
                } else if (status == 1) {
                    if (!MinorDiagFragmentWin.showing) {
                        MinorDiagFragmentWin.showing = true;
                        MinorDiagFragmentWin.getInstance().setMessage(getMinorInfo().getNot_game_msg()).show(HSSDK.getA().getFragmentManager(), "MinorDiagFragmentWin");
                    }
                }

                // A positive nextTime polls again after that many seconds; zero or a negative
                // value ends the polling chain.
                long nextTime = getMinorInfo().getNextTime();
                if (nextTime > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestMinorAlert();
                        }
                    }, getMinorInfo().getNextTime() * 1000L);
                }
            }
        });
    }


    public static void showFloatWindow() {
        // floatShowing is set before the fragment checks, so every later call only logs, even when
        // the instance was null or already added and nothing was shown.
        if (!TestDialogFra.floatShowing) {
            TestDialogFra.floatShowing = true;
            if (TestDialogFra.getInstance() != null) {
                // show() runs only when the fragment is not added, not visible and not being
                // removed, so the same fragment instance is never added twice.
                if (!TestDialogFra.getInstance().isAdded()
                        && !TestDialogFra.getInstance().isVisible()
                        && !TestDialogFra.getInstance().isRemoving()) {//if not added
                    TestDialogFra.getInstance().show(HSSDK.getA().getFragmentManager(), "testDialogFra");
                }
            }
        } else {
            AdLogger.logError("悬浮窗多次展示");
        }
    }

    public static RealNameEntry setRealNameEntry(RealNameEntry realNameEntry) {
        ZenvaRioManager.realNameEntry = realNameEntry;
        return realNameEntry;
    }

    /**
     * 获取实名认证状态
     *
     * @param showDialog 是否弹窗
     */
    public static void checkRealNameStatus(boolean showDialog) {
        // Post-increment logs the old value, so the first call logs 0.
        SdkLogger.logInfo(new Object[]{"第几次调用获取实名认证方法：" + (callCount++)});
        SdkLogger.logInfo(new Object[]{"弹窗时机钱包"});

        HttpRequest.create("https://www.gamesdk.example/mobile/index/getIdCardConfigByApp")
            .post2(new ResponseHandler(){

                @Override
                public void onSuccess(String str1, String str2) {
                    setRealNameEntry(new Gson().fromJson(str1, RealNameEntry.class));
                    RealNameEntry.RealStatusBean realStatus = getRealNameEntry().getRealStatus();
                    // Status 1 starts the no-ID-card alert polling. Status 2, which the dialog
                    // text describes as under 18, shows a notice only when showDialog is true, and
                    // confirming that notice starts minor-alert polling. Any other status does
                    // nothing.
                    if (realStatus.getStatus() == 1) {
                        checkNoIdCardAlert();
                    } else if (realStatus.getStatus() == 2) {
                        if (showDialog){
                            MessageDialogFragment.show(HSSDK.getA().getFragmentManager(), new MessageDialogFragment.OnConfirmListener(){

                                @Override
                                public void onConfirm(MessageDialogFragment fragment) {
                                    fragment.dismiss();
                                    requestMinorAlert();
                                }
                            }, "您的身份信息不满18岁，将被列入防沉迷系统中。");
                        }
                    }
                }
            });
    }

    /**
     * 展示实名认证/身份填写弹窗
     *
     * @param isShowFloat 是否显示悬浮窗
     */
    public static void showRealNameDialog(boolean isShowFloat) {
        HttpRequest.create("https://www.gamesdk.example/mobile/ZenvaRio/verifyRealInfo")
            .post2(new ResponseHandler(){

                @Override
                public void handleResultCode(String code, String str1, String str2) {
                    SdkUtils.showToast(str1);
                }

                @Override
                public void onSuccess(String str1, String str2) {
                    try {
                        JSONObject jsonObject = new JSONObject(str1);
                        // getString throws when status or info is missing; the catch below then
                        // prints a trace and no dialog is shown.
                        String status = jsonObject.getString("status");
                        String infoStr = jsonObject.getString("info");
                        String content = "依国家规定，网络游戏用户需使用有效身份证件进行实名认证，为保证流畅游戏体验，享受健康游戏生活，请您完成实名认证。";
                        // Status "0" keeps the standard text but replaces the server info with a
                        // fixed re-verification hint; any other status keeps the server info and
                        // switches to the stronger notice.
                        if (status.equals("0")) {
                            infoStr = "如填写的实名认证信息有误，则需要重新认证";
                        } else {
                            content = "【重要】根据国家规定，网络游戏用户必须填写正确的实名认证信息。";
                        }
                        // Both callbacks are empty, so nothing here reacts when the dialog
                        // finishes.
                        RealNameDiaFra.show(HSSDK.getA().getFragmentManager(), content, new ActionCallback(){

                            @Override
                            public void onDone() {
                            }
                        }, new ActionCallback(){

                            @Override
                            public void onDone() {
                            }
                        }, isShowFloat, infoStr);
                        // The float window opens right after the dialog is requested, not after it
                        // closes.
                        if (isShowFloat) {
                            openFloatWindow();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    public static MinorInfo setMinorInfo(MinorInfo minorInfo) {
        ZenvaRioManager.minorInfo = minorInfo;
        return minorInfo;
    }

    public static void verifyRealName(boolean isShowFloat) {
        showRealNameDialog(isShowFloat);
    }

    /**
     * 处理点击支付之后的逻辑
     *
     * @param fragmentManager 弹窗需要parentFragment
     * @param payAmount       支付金额
     * @param callback        允许支付时的回调
     */
    public static void refreshThenGuardPayment(final FragmentManager fragmentManager, final String payAmount, final ActionCallback callback) {
        // The cached status defaults to 1 when absent, so a first run always refreshes from the
        // server. Any other stored value skips the request and relies on realNameEntry already
        // being in memory.
        int localRealNameStatus = PrefsStore.getInstance().getInt(AppHolder.statusKey, 1);
        if (localRealNameStatus == 1) {
            HttpRequest.create("https://www.gamesdk.example/mobile/index/getIdCardConfigByApp").post2(new ResponseHandler() {
                @Override
                public void onSuccess(String response, String message) {
                    setRealNameEntry(new Gson().fromJson(response, RealNameEntry.class));
                    // The fresh status is saved so that later payments can skip this request.
                    PrefsStore.getInstance().putInt(AppHolder.statusKey, getRealNameEntry().getRealStatus().getStatus());
                    guardPayment(fragmentManager, payAmount, callback);
                }
            });
        } else {
            handlePayStatus(fragmentManager, payAmount, callback);
        }
    }

    /**
     * 守护支付
     *
     * @param fragmentManager 弹窗需要parentFragment
     * @param payAmount       支付金额
     * @param callback        允许支付时的回调
     */
    public static void guardPayment(FragmentManager fragmentManager, String payAmount, ActionCallback callback) {
        handlePayStatus(fragmentManager, payAmount, callback);
    }

    public static void handlePayStatus(final FragmentManager fragmentManager, final String payAmount, final ActionCallback callback) {
        if (realNameEntry.getRealStatus().getStatus() == 1) {
            SdkUtils.showToast("您需要实名认证才能支付");
            // A fresh verifyRealInfo reply picks the dialog texts the same way showRealNameDialog
            // does, but with wording about payment.
            HttpRequest.create("https://www.gamesdk.example/mobile/ZenvaRio/verifyRealInfo").post2(new ResponseHandler() {
                @Override
                public void handleResultCode(String code, String msg, String data) {
                    SdkUtils.showToast(msg);
                }

                @Override
                public void onSuccess(String response, String message) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String infoStr = jsonObject.getString("info");
                        String content = "依国家规定，网络游戏用户需使用有效身份证件进行实名认证，才能使用支付功能，请您尽快完成实名认证。";
                        if (status.equals("0")) {
                            infoStr = "如填写的实名认证信息有误，则需要重新认证";
                        } else {
                            content = "【重要】根据国家规定，网络游戏用户必须填写正确的实名认证信息。";
                        }
                        // The caller's callback goes in as the second ActionCallback, and false
                        // keeps the float window off.
                        RealNameDiaFra.show(HSSDK.getA().getFragmentManager(), content, new ActionCallback() {
                            @Override
                            public void onDone() {
                            }
                        }, callback, false, infoStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (realNameEntry.getRealStatus().getStatus() == 2) {
            // Status 2 asks the server whether this amount may be paid, and payAmount is sent
            // unchanged.
            HttpRequest httpRequest = HttpRequest.create("https://www.gamesdk.example/mobile/index/judgePayStatus");
            httpRequest.addParam("isApp", "1");
            httpRequest.addParam("money", payAmount);
            httpRequest.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String response, String message) {
                    // A success reply means the payment is allowed.
                    callback.onDone();
                }

                @Override
                public void handleResultCode(String code, String msg, String data) {
                    // Without window data, payment continues only when the message says the minor
                    // payment check is switched off; any other message blocks it with no prompt.
                    // With data, the parsed window_msg is shown, and confirming only dismisses it,
                    // so the callback never runs.
                    if (TextUtils.isEmpty(data) || "[]".equals(data)) {
                        if ("未成年支付判断已关闭".equals(msg)) {
                            callback.onDone();
                        }
                    } else {
                        // 有弹窗数据时展示限制支付的提示
                        RealNameEntry.RealWindowBean realWindowBean = new Gson().fromJson(data, RealNameEntry.RealWindowBean.class);
                        MessageDialogFragment.show(fragmentManager, new MessageDialogFragment.OnConfirmListener() {
                            @Override
                            public void onConfirm(MessageDialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                            }
                        }, realWindowBean.getWindow_msg());
                    }
                }
            });
        } else if (realNameEntry.getRealStatus().getStatus() == 3) {
            // Status 3 allows the payment with no request. Any status other than 1, 2 or 3 matches
            // no branch, so the callback is not run.
            callback.onDone();
        }
    }
}
