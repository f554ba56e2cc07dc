/*
 * Sends app-start, register and purchase actions to the GDTAction SDK, and does nothing when its
 * class is absent. reportAppStart stores the last start date and a one-time flag in PrefsManager,
 * under keys read from string resources. This lets it attach a one-day length-of-stay value once,
 * while an in-memory flag limits it to one report per process. queryOrderStatus polls the server
 * on the main handler up to two times and passes the same pay info to reportPurchase once the
 * order is confirmed.
 */
package com.belvenor.jqgamesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.TurboAgentPayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GdtActionHelper {

    /**
     * Result of the static class probe; it stays false when the lookup throws.
     */
    private static boolean gdtAvailable;
    /**
     * Held only in memory, so it resets with each new process and each process reports START_APP
     * at most once.
     */
    private static boolean startReported;

    static {
        try {
            Class<?> gdtActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            gdtAvailable = gdtActionClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsGDTAvailable", "" + gdtAvailable);
    }

    public static void reportAppStart(Activity activity) {
        // Reporting needs READ_PHONE_STATE granted; without it nothing is logged or stored, and a
        // later call can still report once the permission is granted.
        if (gdtAvailable
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && !startReported) {
            String lastStartDay = PrefsManager.getInstance().getString(AppUtils.getString(AppUtils.getResourceId("key_gdt_app_start_day", "string")));
            boolean postedLengthOfStay = PrefsManager.getInstance().getBoolean(AppUtils.getString(AppUtils.getResourceId("key_gdt_is_post_length_of_stay", "string")), false);
            // The stay value is sent only when a previous start day is stored, the saved flag is
            // still false and AppUtils.isWithinOneDayAfter accepts that day. Because the flag is
            // then saved as true, this branch runs at most once while the preferences keep it. The
            // stored day is refreshed only after this check, so the check sees the day of the
            // earlier start.
            if (!TextUtils.isEmpty(lastStartDay)
                    && !postedLengthOfStay
                    && AppUtils.isWithinOneDayAfter(lastStartDay)) {
                JSONObject action = new JSONObject();
                try {
                    action.put("length_of_stay", 1);// 以“天”为单位
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GDTAction.logAction("START_APP", action);
                // 上报过start 就可以置为true了
                PrefsManager.getInstance().putBoolean(AppUtils.getString(AppUtils.getResourceId("key_gdt_is_post_length_of_stay", "string")), true);
            } else {
                GDTAction.logAction("START_APP");
            }
            // 刷新 app 最后一次启动的日期
            PrefsManager.getInstance().putString(AppUtils.getString(AppUtils.getResourceId("key_gdt_app_start_day", "string")), AppUtils.getCurrentDate());
            // 避免频繁多次调用
            startReported = true;
        }
    }

    /**
     * 初始化广点通SDK
     */
    public static void initGdt(Context context) {
        if (gdtAvailable) {
            // Both the user action set id and the secret key are looked up by resource name.
            GDTAction.init(context
                    , AppUtils.getString(AppUtils.getResourceId("gdt_user_action_set_id", "string"))
                    , AppUtils.getString(AppUtils.getResourceId("gdt_app_secret_key", "string")));
        }
    }

    public static boolean isAvailable() {
        return gdtAvailable;
    }

    public static void reportPurchase(TurboAgentPayInfo gdtPayInfo) {
        if (gdtAvailable) {
            // The amount string is scaled by 100 and rounded, so "12.34" becomes 1234; a null or
            // non-numeric amount throws, is caught, and no PURCHASE is logged.
            try {
                // info.getOrderAmount()表示真实充值，此处的100表示转换为“分”单位
                int orderAmount = (int) Math.round(Double.valueOf(gdtPayInfo.getOrderAmount()) * 100d);
                JSONObject action = new JSONObject();
                action.put("value", orderAmount);
                GDTAction.logAction("PURCHASE", action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportRegister() {
        if (GdtActionHelper.gdtAvailable) {
            GDTAction.logAction("REGISTER");
        }
    }

    /**
     * Only SDK presence, a main handler and the attempt count are checked. The first run raises
     * queryTimes from 0 to 1 and a failure retries. The second run raises it to 2, and a further
     * failure stops because 2 < 2 is false.
     */
    public static void queryOrderStatus(final TurboAgentPayInfo info) {
        // 查询订单状态广告上报
        if (gdtAvailable && GameHandler.mainHandler != null && info.getQueryTimes() < 2) {
            // Each attempt waits for the order_status_query_interval integer resource, in
            // milliseconds.
            GameHandler.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    info.setQueryTimes(info.getQueryTimes() + 1);

                    RetrofitUtils.getInstance().getOrderStatus(RequestFactory.getInstance().buildOrderStatusRequest(info.getCpBillNo()),
                            new Observer<ResultContent<JSONObject>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ResultContent<JSONObject> resultContent) {
                                    handleResult(resultContent);
                                }

                                // Only a response code equal to "00000" reports the purchase; any
                                // other code, like onError below, spends another attempt.
                                private void handleResult(ResultContent<JSONObject> resultContent) {
                                    // 如果成功，则上报成功事件信息
                                    if ("00000".equals(resultContent.getHead().getResponseCode())) {
                                        GdtActionHelper.reportPurchase(info);
                                    } else {// 否则，继续查询订单状态
                                        GdtActionHelper.queryOrderStatus(info);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 继续查订单
                                    GdtActionHelper.queryOrderStatus(info);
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
