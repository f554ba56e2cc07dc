/*
 * Wraps an optional statistics library. A static block checks whether its tracker class is on the
 * classpath, and each report method returns early unless that check passed and the app id, name
 * and channel set by initUcReport are non-empty. initUcReport must therefore run first, after
 * AppUtils.init, because it reads string resources, and it must be given the Application.
 * queryPayStatus polls the order status after a delay and reports the payment once the server
 * confirms it.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.UcReportPayInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.SdkConfig;

import java.math.BigDecimal;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.gism.event.GismEventBuilder;
import lib.gism.event.GismPayEvent;
import lib.gism.event.GismSetup;
import lib.gism.event.GismTracker;

import org.json.JSONObject;

/**
 * UC统计上报工具
 */
public class UcReportUtils {

    /**
     * Set once in the static block, and false when the tracker class is absent.
     */
    private static boolean ucReportAvailable = false;

    static {
        try {
            //检测统计sdk是否存在
            ucReportAvailable = Class.forName("lib.gism.event.GismTracker") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$isUcReportAvailable", ucReportAvailable + "");
    }

    public static void initUcReport(Context context) {
        // The values are stored in SdkConfig even when reporting is then skipped; the other
        // methods recheck them.
        SdkConfig.ucReportAppId = AppUtils.getString(AppUtils.getResourceId("uc_report_app_id", "string"));
        SdkConfig.ucReportAppName = AppUtils.getString(AppUtils.getResourceId("uc_report_app_name", "string"));
        SdkConfig.ucReportAppChannel = AppUtils.getString(AppUtils.getResourceId("uc_report_app_channel", "string"));

        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }

        // The cast requires the context to be the Application itself, or a ClassCastException is
        // thrown.
        GismTracker.init(GismSetup.create((Application) context)
                .setAppId(SdkConfig.ucReportAppId)
                .setAppName(SdkConfig.ucReportAppName).setMid(SdkConfig.ucReportAppChannel).build());
    }

    public static void reportPay(UcReportPayInfo info) {
        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }

        //保留两位小数
        String amount = String.format(Locale.US, "%.2f", Float.valueOf(new BigDecimal(info.getOrderAmount()).floatValue()));
        float amountPenny = new BigDecimal(amount).floatValue();
        GismTracker.track(GismPayEvent.newBuilder().setSuccess(true).setAmount(amountPenny).build());
    }

    public static void reportEvent(String event) {
        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }
        GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName(event).build());
    }

    public static boolean isUcReportAvailable() {
        return ucReportAvailable;
    }

    public static void reportPause() {
        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }
        // Forwards the host's pause so the tracker can follow the app lifecycle; reportResume
        // mirrors it.
        GismTracker.onPause();
    }

    public static void queryPayStatus(final UcReportPayInfo info) {
        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }
        // The count rises only inside the delayed task, so each info triggers at most two status
        // requests. Trace: 0 → post and run sets 1; a failure calls back with 1 → post and run
        // sets 2; a further failure calls with 2 and stops.
        if (info.getQueryTimes() >= 2) return;
        // The delay comes from an integer resource and is used as milliseconds by postDelayed.
        GameHandler.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                info.setQueryTimes(info.getQueryTimes() + 1);
                RetrofitUtils.getInstance().getOrderStatus(RequestFactory.getInstance().buildOrderStatusRequest(info.getCpBillNo()), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    void handleResult(ResultContent<JSONObject> resultContent) {
                        // "00000" means the order is confirmed; any other code, or onError,
                        // retries through queryPayStatus, which enforces the limit.
                        if ("00000".equals(resultContent.getHead().getResponseCode())) {
                            reportPay(info);
                        } else queryPayStatus(info);
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> resultContent) {
                        handleResult(resultContent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        queryPayStatus(info);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }, AppUtils.getInteger(AppUtils.getResourceId("order_status_query_interval", "integer")));


    }


    public static void reportResume() {
        if (!ucReportAvailable || TextUtils.isEmpty(SdkConfig.ucReportAppId) || TextUtils.isEmpty(SdkConfig.ucReportAppName) || TextUtils.isEmpty(SdkConfig.ucReportAppChannel)) {
            return;
        }
        GismTracker.onResume();
    }

}
