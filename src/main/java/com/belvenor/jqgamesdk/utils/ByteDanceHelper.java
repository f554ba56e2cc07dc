/*
 * Reports analytics events to the AppLog SDK: setup, user id, resume and pause, level, login,
 * register and purchase. Each call does nothing when that SDK is absent from the classpath, when
 * GameConfig has no app name, or when its app id is 0. The static block probes for the SDK once,
 * and every public method repeats the same guard. init reads GameConfig when it is called, so
 * appName, appId and channel should be set before it runs. queryOrderStatus polls the server for
 * an order on the main handler and, once the order is confirmed, hands the same pay info to
 * reportPurchase.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.belvenor.jqgamesdk.bean.ByteDancePayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 字节跳动（今日头条）游戏统计SDK工具类
 */
public class ByteDanceHelper {

    /**
     * Set by the static probe; it stays false when the class lookup throws, which turns every
     * method below into a no-op.
     */
    private static boolean available;

    static {
        // Class.forName keeps a build without the SDK loadable; a missing class only prints a
        // stack trace and leaves available false.
        try {
            Class<?> sdkClass = Class.forName("com.bytedance.applog.AppLog");
            available = sdkClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$isByteDanceAvailable", "" + available);
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * 初始化 AppLog
     */
    public static void init() {
        // The app id is passed as its decimal string, so appId 1234 becomes "1234", with
        // GameConfig.channel as the channel; with an empty appName or an appId of 0 nothing is
        // initialised.
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            InitConfig config = new InitConfig("" + GameConfig.appId, GameConfig.channel);
            config.setAppName(GameConfig.appName);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(AppUtils.getContext(), config);
        }
    }

    /**
     * 设置用户唯一ID
     */
    public static void setUserUniqueId(String userUniqueId) {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            AppLog.setUserUniqueID(userUniqueId);
        }
    }

    /**
     * 清空用户唯一ID
     */
    public static void clearUserUniqueId() {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            // Passing null is how the unique id is cleared, so later events are no longer tied to
            // the previous id.
            AppLog.setUserUniqueID(null);
        }
    }

    public static void onResume() {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            Log.i("$ByteDance", "OnResume ");
            // Both lifecycle calls pass the application context from AppUtils rather than an
            // activity.
            AppLog.onResume(AppUtils.getContext());
        }
    }

    public static void onPause() {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            Log.i("$ByteDance", "OnPause ");
            AppLog.onPause(AppUtils.getContext());
        }
    }

    /**
     * 上报角色升级信息
     */
    public static void reportLevelUpdate(int level) {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

    /**
     * 上报登录事件
     */
    public static void reportLogin(String method) {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            // method-登录类型
            GameReportHelper.onEventLogin(method, true);
        }
    }

    /**
     * 上报注册事件
     */
    public static void reportRegister(String method) {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            // method-注册方式
            GameReportHelper.onEventRegister(method, true);
        }
    }

    /**
     * 上报支付相关信息
     * @param bytedancePayInfo 字节跳动支付信息实例
     */
    public static void reportPurchase(ByteDancePayInfo bytedancePayInfo) {
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0) {
            // Quantity is fixed at 1, currency at "CNY" and the success flag at true, and
            // GameConfig.channel is sent as the payment channel; a null bytedancePayInfo throws
            // here once the guard passes.
            GameReportHelper.onEventPurchase(bytedancePayInfo.getContentType(), bytedancePayInfo.getContentName(),
                    bytedancePayInfo.getContentId(), 1, GameConfig.channel, "CNY", true, bytedancePayInfo.getCurrencyAmount());
        }
    }

    /**
     * 查询订单状态信息
     * 延迟一段时间后查询订单状态，成功则上报支付事件，否则继续查询，最多查询2次。
     * @param bytedancePayInfo 字节跳动支付信息实例
     */
    public static void queryOrderStatus(final ByteDancePayInfo bytedancePayInfo) {
        // This also needs GameHandler.mainHandler, because the query is posted there; with no
        // handler nothing is queried or reported.
        if (available && !TextUtils.isEmpty(GameConfig.appName) && GameConfig.appId != 0
                && GameHandler.mainHandler != null) {
            // queryTimes caps polling at two attempts. Starting from 0, the first run raises it to
            // 1 and a failure re-enters here. The second run raises it to 2, and a further failure
            // finds 2 < 2 false and stops without reporting.
            if (bytedancePayInfo.getQueryTimes() < 2) {
                // The delay is the integer resource order_status_query_interval, read through
                // AppUtils and taken in milliseconds by postDelayed.
                GameHandler.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is raised before the request is sent, so an attempt counts
                        // even if the call never answers.
                        bytedancePayInfo.setQueryTimes(bytedancePayInfo.getQueryTimes() + 1);

                        RetrofitUtils.getInstance().getOrderStatus(RequestFactory.getInstance().buildOrderStatusRequest(bytedancePayInfo.getCpBillNo()),
                            new Observer<ResultContent<JSONObject>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ResultContent<JSONObject> resultContent) {
                                    handleResult(resultContent);
                                }

                                // Only a head response code equal to "00000" reports the purchase;
                                // any other code spends one more attempt through queryOrderStatus,
                                // under the same cap.
                                private void handleResult(ResultContent<JSONObject> resultContent) {
                                    // 如果成功，则上报成功事件信息
                                    if ("00000".equals(resultContent.getHead().getResponseCode())) {
                                        ByteDanceHelper.reportPurchase(bytedancePayInfo);
                                    } else {// 否则，继续查询订单状态
                                        ByteDanceHelper.queryOrderStatus(bytedancePayInfo);
                                    }
                                }

                                // A failed request is treated like a non-matching code and is
                                // retried within the same two-attempt limit.
                                @Override
                                public void onError(Throwable e) {
                                    // 继续查订单
                                    ByteDanceHelper.queryOrderStatus(bytedancePayInfo);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    }
                }, AppUtils.getInteger(AppUtils.getResourceId("order_status_query_interval", "integer")));
            }
        }
    }

}
