package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.gism.event.GismPayEvent;
import lib.gism.event.GismTracker;
import lib.kuaishou.turbo.track.KuaishouTracker;
import lib.sdk.core.AppHolder;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import com.bytedance.applog.GameReportHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;
import com.qq.gdt.action.GDTAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one payment, configured by the intent extras url, oid and pay_type. It
 * finishes itself when the URL is rejected, when the target payment app is missing, or as soon as
 * the external app returns.
 */
public class PayActivity extends Activity {
    /**
     * Passed to startActivityForResult for the external payment app. onActivityResult only logs
     * the request code and never branches on it, so any returning result starts the status
     * polling.
     */
    private static final int ALIPAY_SDK_REQUEST_CODE = 446;
    private static final String REFERER = "Referer";
    /**
     * Sent as the Referer header through the headers map given to loadUrl for the initial page
     * request.
     */
    private static final String REFERER_VALUE = "https://www.paysdk.example";
    /**
     * Status endpoint shared by the TT and KS chains; the KS chain adds activity_type=0 to the
     * same request.
     */
    private static final String URL_PAY = "https://www.paysdk.example/mobile/toutiao/checkOrder";
    private static final String URL_YOUKU_SDK_ORDER = "https://www.paysdk.example/mobile/tracks/youkuSdkOrder";
    /**
     * All three Handlers are created in onCreate on the main thread, so their delayed retry
     * runnables run there. Each chain clears only its own Handler, and onDestroy clears all three.
     */
    public Handler payUserHandler;
    public Handler ttSdkHandler;
    public Handler ksSdkHandler;
    /**
     * Replaced wholesale by the parsed stored map on every saveTtOrder or saveKsOrder call, so
     * they hold no state between calls.
     */
    public Map<String, TTEntry> ttTemp;
    public Map<String, TTEntry> ksTemp;
    /**
     * Overwritten in onCreate by the pay_type extra, which may be null; when oid is also missing,
     * a null value skips order-number extraction entirely.
     */
    public String payType = "unknown";
    /**
     * Key for every status query and for both persisted maps. It stays null when no oid extra is
     * given and extraction fails, and in that case nothing is persisted.
     */
    public String orderNum = "";
    /**
     * In-memory copy of the count_timestamp upload record. isUploadLimitReached reads it as a
     * fallback and clears it when the stored record is from another day.
     */
    public String uploadEvery = "";
    /**
     * Retry counters start at 1. The youku loop continues while its counter is below 6 and the
     * TT/KS loops while theirs is at most 5, so each allows five delayed retries before resetting
     * to 0.
     */
    public int youkuRetryCount = 1;
    public int ttRetryCount = 1;
    public int ksRetryCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and setContentView. HSSDK.orientation 0
        // means landscape, and any other value means portrait.
        if (HSSDK.orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved at runtime from the resource names act_pay and web_view
        // through ResourceIds.
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "act_pay"));
        this.payUserHandler = new Handler();
        this.ttSdkHandler = new Handler();
        this.ksSdkHandler = new Handler();
        this.ttTemp = new HashMap();
        this.ksTemp = new HashMap();
        WebView webView = (WebView) findViewById(ResourceIds.getViewId(getApplicationContext(), "web_view"));
        // Alpha 0 keeps the page invisible. Nothing in this class raises it again, so the WebView
        // only serves to reach the payment redirect.
        webView.setAlpha(0.0f);
        AdLogger.logDebug("PayActivityPayActivity onCreate");
        WebSettings settings = webView.getSettings();
        // File access is switched off here and again below, while JavaScript, DOM storage and
        // content access are switched on for the payment page.
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates these private app directories on first use if they do not exist yet.
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.payType = getIntent().getStringExtra("pay_type");
        webView.setWebViewClient(new WebViewClient() {
            // Only the first payment redirect is handed to the external app
            public boolean redirected = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                SdkLogger.logTag("shouldOverrideUrlLoading -- ", new Object[]{url});
                if (!url.startsWith("weixin://wap/pay?") && !url.startsWith("alipays://")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                // A missing target app ends the activity with a toast. No activity is started for
                // a result, so onActivityResult never runs, no polling starts, and the entry saved
                // in onCreate stays in the persisted map.
                if (url.startsWith("weixin://wap/pay?") && !PayActivity.isWeixinInstalled(PayActivity.this)) {
                    SdkUtils.showToast("您未安装微信");
                    PayActivity.this.finish();
                    return true;
                } else if (url.startsWith("alipays://") && !PayActivity.isAlipayInstalled(PayActivity.this)) {
                    SdkUtils.showToast("您未安装支付宝");
                    PayActivity.this.finish();
                    return true;
                } else if (this.redirected) {
                    return true;
                } else {
                    this.redirected = true;
                    AdLogger.logDebug("当前重定向后跳转的url:" + url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // The outcome of this external VIEW activity arrives in onActivityResult,
                    // which starts the status polling.
                    PayActivity.this.startActivityForResult(intent, PayActivity.ALIPAY_SDK_REQUEST_CODE);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Only the first request carries this header, because the map is passed to that single
        // loadUrl call.
        HashMap headers = new HashMap();
        headers.put(REFERER, REFERER_VALUE);
        String url = getIntent().getStringExtra("url");
        SdkLogger.logDebug(new Object[]{"url = " + url});
        AdLogger.logDebug("当前传入的支付url:" + url);
        // Rejects null and non-http(s) URLs before anything is loaded or persisted; the activity
        // then ends without polling.
        if (!isWebUrl(url)) {
            finish();
            return;
        }
        webView.loadUrl(url, headers);
        String oid = getIntent().getStringExtra("oid");
        this.orderNum = oid;
        // An explicit oid extra takes priority. The URL is parsed only when oid is absent and
        // pay_type is present.
        if (oid == null && this.payType != null) {
            // Take the trade number out of the URL-encoded pay url
            try {
                // Takes the text between the marker trade_no%22%3A%22 (17 characters, hence the +
                // 17) and %22%2C%22total_amount. When the end marker is missing, indexOf gives -1
                // and substring throws; the catch then shows a toast and orderNum stays null.
                this.orderNum = url.substring(url.indexOf("trade_no%22%3A%22") + 17, url.indexOf("%22%2C%22total_amount"));
            } catch (Exception e) {
                SdkUtils.showToast("Pay Exception:" + e.getMessage());
            }
        }
        Log.e("p_num", this.orderNum == null ? "null" : this.orderNum);
        AdLogger.logDebug("当前传入的订单号" + this.orderNum + "当前的支付类型:" + this.payType);
        // Orders are persisted only when the order number is non-empty. With both flags set, the
        // same entry is written to both maps.
        if (!TextUtils.isEmpty(this.orderNum)) {
            // The TT map is JSON of order number to TTEntry. It is read, extended and written back
            // as a whole, so the entries of earlier orders are kept.
            if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
                AdLogger.logDebug("当前使用头条，保存头条订单信息");
                Map ttOrders = new HashMap();
                String storedTtOrders = PrefsStore.getInstance().getString(AppHolder.payTempKey, "");
                SdkLogger.logInfo(new Object[]{storedTtOrders});
                // The empty check keeps an empty store from being parsed; in that case the fresh
                // HashMap is used instead.
                if (!storedTtOrders.equals("")) {
                    ttOrders = new Gson().fromJson(storedTtOrders, new TypeToken<HashMap<String, TTEntry>>() {
                    }.getType());
                    AdLogger.logDebug("保存头条订单信息，本地获取信息不为空，将本地信息拿出" + ttOrders.toString());
                } else {
                    AdLogger.logDebug("保存头条订单信息，本地获取信息为空，忽略");
                }
                AdLogger.logDebug("保存头条订单信息，当前需要报存的订单号：" + this.orderNum);
                TTEntry entry = new TTEntry();
                // num 0 marks a new order; saveTtOrder later overwrites it with the retry count.
                entry.setNum(0);
                entry.setOrderNum(this.orderNum);
                entry.setPayType(this.payType);
                // put replaces any entry already stored under this order number, which resets its
                // count to 0.
                ttOrders.put(this.orderNum, entry);
                AdLogger.logDebug("保存头条订单信息，将新的订单信息保存到之后：" + ttOrders.toString());
                SdkLogger.logDebug("保存订单信息OrderNum：" + entry.getOrderNum());
                PrefsStore.getInstance().putString(AppHolder.payTempKey, new Gson().toJson(ttOrders));
                SdkLogger.logDebug("保存订单信息tempMap：" + ttOrders);
                SdkLogger.logDebug("保存完成之后的订单信息TT_TEMP：" + AppHolder.payTempKey + "订单信息：" + PrefsStore.getInstance().getString(AppHolder.payTempKey, ""));
                SdkLogger.logInfo(new Object[]{ttOrders});
            }
            // The KS map has the same layout as the TT map but lives under
            // AppHolder.payNewTempKey, so the two chains track their orders independently.
            if (PrefsStore.getInstance().getBoolean("isKS", false)) {
                AdLogger.logDebug("开始保存通用支付订单信息");
                Map ksOrders = new HashMap();
                String storedKsOrders = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
                SdkLogger.logInfo(new Object[]{storedKsOrders});
                AdLogger.logDebug("当前获取到的PAY_TEMP:" + storedKsOrders);
                if (!storedKsOrders.equals("")) {
                    ksOrders = new Gson().fromJson(storedKsOrders, new TypeToken<HashMap<String, TTEntry>>() {
                    }.getType());
                    AdLogger.logDebug("保存通用订单信息，本地获取信息不为空，将本地信息拿出" + ksOrders.toString());
                } else {
                    AdLogger.logDebug("保存通用订单信息，本地获取信息为空，忽略");
                }
                AdLogger.logDebug("保存通用订单订单信息，当前需要保存的订单号：" + this.orderNum + "payType:" + this.payType);
                TTEntry entry = new TTEntry();
                entry.setNum(0);
                entry.setOrderNum(this.orderNum);
                entry.setPayType(this.payType);
                ksOrders.put(this.orderNum, entry);
                AdLogger.logDebug("保存通用订单信息，将新的订单信息保存之后：" + ksOrders.toString());
                PrefsStore.getInstance().putString(AppHolder.payNewTempKey, new Gson().toJson(ksOrders));
                AdLogger.logDebug("保存完成之后的通用订单信息 PAY_TEMP：" + AppHolder.payNewTempKey + "通用订单信息：" + PrefsStore.getInstance().getString(AppHolder.payNewTempKey, ""));
                SdkLogger.logInfo(new Object[]{ksOrders});
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every queued runnable on the three Handlers stops the retries that were
        // scheduled on them before destruction.
        if (this.payUserHandler != null) {
            this.payUserHandler.removeCallbacksAndMessages(null);
        }
        if (this.ttSdkHandler != null) {
            this.ttSdkHandler.removeCallbacksAndMessages(null);
        }
        if (this.ksSdkHandler != null) {
            this.ksSdkHandler.removeCallbacksAndMessages(null);
        }
        AdLogger.logDebug("PayActivity onDestroy");
    }

    /**
     * Runs when the external payment app returns. requestCode, resultCode and data are only
     * logged, so a cancelled payment also starts polling. finish() follows right after the thread
     * is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdLogger.logDebug("onActivityResult 支付完成返回的信息resultCode：" + resultCode + "---requestCode:" + requestCode + "data:" + data);
        Log.d("ssssssssssss", resultCode + "--" + (resultCode == RESULT_OK));
        // Polling starts only when at least one of the five tracking flags is set; otherwise the
        // activity simply finishes.
        if (PrefsStore.getInstance().getBoolean("isGism", false) || PrefsStore.getInstance().getBoolean("isAQY", false) || PrefsStore.getInstance().getBoolean("isJRTT", false) || PrefsStore.getInstance().getBoolean("isKS", false) || PrefsStore.getInstance().getBoolean("isGDT", false)) {
            AdLogger.logDebug("当前存在使用广告sdk,开始倒计时5秒执行查询订单");
            // The wait runs on a plain background thread, so the activity is already finishing
            // when the query chain begins. The chain still uses this instance's orderNum, payType
            // and Handlers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLogger.logDebug("chekOrder start 10 min...");
                        Thread.sleep(5000);
                        SdkLogger.logDebug("chekOrder end 10 min...");
                        // Exactly one chain runs, chosen in this order: isJRTT, then isKS, then
                        // the youku chain for the remaining flags. For example, with isJRTT and
                        // isKS both set, only queryTtOrder runs.
                        if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
                            PayActivity.this.queryTtOrder();
                        } else if (PrefsStore.getInstance().getBoolean("isKS", false)) {
                            PayActivity.this.queryKsOrder();
                        } else {
                            PayActivity.this.queryYoukuOrders();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        finish();
    }

    /**
     * Retry loop of the youku chain. queryYoukuOrders calls it only when isGDT is set, and it
     * reschedules itself on payUserHandler every 20 seconds while the status is not 1.
     */
    public final void queryYoukuOrder() {
        // Ends before sending any request once today's upload count has reached 3.
        if (isUploadLimitReached()) {
            Log.e("checkOrder", "checkOrder2   do_pay");
            return;
        }
        Log.e("checkOrder2", "no_pay: " + this.orderNum);
        // Unlike queryYoukuOrders, this sends only youku or youku_uc and ignores the other channel
        // flags.
        String type = "youku";
        if (PrefsStore.getInstance().getBoolean("isGDT")) {
            type = "youku_uc";
        }
        HttpRequest request = HttpRequest.create("https://www.paysdk.example/mobile/Tracks/youkuOrder");
        request.addParam("cid", HSSDK.getMid());
        request.addParam("oid", this.orderNum);
        request.addParam("type", type);
        request.post2(new ResponseHandler() {
            // Status 1, compared as a string, stops further retries and reports the purchase. Any
            // other value, including 0, schedules another attempt after the same 20-second delay.
            @Override
            public void handleResultCode(String code, String message, String data) {
                super.handleResultCode(code, message, data);
            }

            @Override
            public void onSuccess(String data, String message) {
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    // Clearing payUserHandler first drops any retry that was queued before this
                    // response arrived.
                    PayActivity.this.payUserHandler.removeCallbacksAndMessages(null);
                    JSONObject purchaseJson = new JSONObject();
                    try {
                        // value is the integer part of the amount times 100, because the fraction
                        // is dropped before scaling: money 6.50 gives intValue 6 and value 600,
                        // and money 12 gives 1200.
                        purchaseJson.put("value", new BigDecimal(orderInfo.getMoney()).intValue() * 100);
                        purchaseJson.put("currency", "CNY");
                        purchaseJson.put("success", true);
                        purchaseJson.put("orderNum", PayActivity.this.orderNum);
                        HSSDK.getCustomerFloat();
                        if (PrefsStore.getInstance().getBoolean("isGDT")) {
                            GDTAction.logAction("PURCHASE", purchaseJson);
                        }
                        // The JSON is posted to the server callback, and then the daily upload
                        // count is raised, so each confirmed purchase counts once toward the limit
                        // of 3.
                        PayActivity.this.reportSdkCallback(purchaseJson.toString());
                        PayActivity.this.incrementUploadCount();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (orderInfo.getPay_status().equals("0")) {
                    PayActivity.this.payUserHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With the counter starting at 1, the check passes for counts 1 to 5,
                            // giving five retries 20 seconds apart; the counter is raised after
                            // each new request is issued.
                            if (PayActivity.this.youkuRetryCount < 6) {
                                PayActivity.this.queryYoukuOrder();
                                PayActivity.this.youkuRetryCount++;
                                return;
                            }
                            // After the fifth retry the loop ends and the counter resets to 0, so
                            // another run of this loop in the same instance would pass for 0 to 5
                            // and allow six retries.
                            PayActivity.this.payUserHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.youkuRetryCount = 0;
                        }
                    }, 20000);
                } else {
                    PayActivity.this.payUserHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PayActivity.this.youkuRetryCount < 6) {
                                PayActivity.this.queryYoukuOrder();
                                PayActivity.this.youkuRetryCount++;
                                return;
                            }
                            PayActivity.this.payUserHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.youkuRetryCount = 0;
                        }
                    }, 20000);
                }
            }
        });
    }

    /**
     * Entry point of the youku chain. It sends one status query whose type names the channel,
     * reports the purchase on status 1, and hands off to the queryYoukuOrder retry loop only when
     * isGDT is set.
     */
    public final void queryYoukuOrders() {
        if (isUploadLimitReached()) {
            Log.e("uploadEvery5", "checkOrder  do_pay");
            return;
        }
        Log.e("checkOrder", "no_pay: " + this.orderNum);
        // Later channels take precedence over earlier ones
        String type = "youku";
        if (PrefsStore.getInstance().getBoolean("isGDT")) {
            type = "youku_uc";
        }
        if (PrefsStore.getInstance().getBoolean("isAQY")) {
            type = "youku_aqy";
        }
        if (PrefsStore.getInstance().getBoolean("isJRTT")) {
            type = "youku_jrtt";
        }
        // With isGDT and isKS both set, type ends up as youku_ks.
        if (PrefsStore.getInstance().getBoolean("isKS")) {
            type = "youku_ks";
        }
        HttpRequest request = HttpRequest.create("https://www.paysdk.example/mobile/Tracks/youkuOrder");
        request.addParam("cid", HSSDK.getMid());
        request.addParam("oid", this.orderNum);
        request.addParam("type", type);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                super.handleResultCode(code, message, data);
            }

            @Override
            public void onSuccess(String data, String message) {
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                PhoneDataUtil.mobileData();
                // Status 1 is handled as in queryYoukuOrder, with an extra report when isGism is
                // set: isACT tracks the amount directly, otherwise reportYoukuSdkOrder lets the
                // server decide whether and when to report.
                if ("1".equals(orderInfo.getPay_status())) {
                    PayActivity.this.payUserHandler.removeCallbacksAndMessages(null);
                    JSONObject purchaseJson = new JSONObject();
                    try {
                        purchaseJson.put("value", new BigDecimal(orderInfo.getMoney()).intValue() * 100);
                        purchaseJson.put("currency", "CNY");
                        purchaseJson.put("success", true);
                        purchaseJson.put("orderNum", PayActivity.this.orderNum);
                        HSSDK.getCustomerFloat();
                        if (PrefsStore.getInstance().getBoolean("isGDT")) {
                            GDTAction.logAction("PURCHASE", purchaseJson);
                        }
                        if (PrefsStore.getInstance().getBoolean("isGism", false)) {
                            if (PrefsStore.getInstance().getBoolean("isACT", false)) {
                                // The full decimal amount is passed as a float, so 6.50 is
                                // reported as 6.5, unlike the truncated and scaled value in
                                // purchaseJson.
                                GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(new BigDecimal(orderInfo.getMoney()).floatValue()).build());
                            } else {
                                PayActivity.this.reportYoukuSdkOrder(orderInfo.getMoney(), PayActivity.this.orderNum);
                            }
                        }
                        PayActivity.this.reportSdkCallback(purchaseJson.toString());
                        PayActivity.this.incrementUploadCount();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (orderInfo.getPay_status().equals("0")) {
                    if (PrefsStore.getInstance().getBoolean("isGDT")) {
                        PayActivity.this.queryYoukuOrder();
                    }
                } else if (PrefsStore.getInstance().getBoolean("isGDT")) {
                    PayActivity.this.queryYoukuOrder();
                }
            }
        });
    }

    /**
     * Posts mid, oid and android_id, then acts on is_pay and is_activation from the response. Only
     * is_pay 1 can lead to a report, and is_pay 2 sets the isGism flag.
     */
    public final void reportYoukuSdkOrder(final String money, String orderId) {
        HttpRequest request = HttpRequest.create(URL_YOUKU_SDK_ORDER);
        request.addParam("mid", HSSDK.getMid());
        request.addParam("oid", orderId);
        request.addParam("android_id", DeviceInfo.getAndroidId());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logInfo(new Object[]{"上报激活数据"});
                try {
                    JSONObject response = new JSONObject(data);
                    // get throws JSONException when is_activation, is_pay or time is missing, and
                    // the catch then skips all reporting.
                    String isActivation = response.get("is_activation").toString();
                    String isPay = response.get("is_pay").toString();
                    // time is given in seconds, so a time of 3 means a 3000 ms delay before the
                    // payment report.
                    final int delayMs = response.getInt("time") * 1000;
                    // Both fields are compared in string form, so a JSON number 1 and a string "1"
                    // both match.
                    switch (isPay) {
                        case "0":
                            Log.d("MainActivity", "不用支付");
                            break;
                        case "1":
                            Log.d("MainActivity", "1可支付");
                            // is_activation 1 reports the activation now and the payment after the
                            // delay, and 2 reports the payment at once. Any other value reports
                            // nothing.
                            if (isActivation.equals("1")) {
                                GismTracker.trackActivation();
                                PayActivity.this.reportPaymentAfterDelay(delayMs, money);
                            }
                            if (isActivation.equals("2")) {
                                GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(new BigDecimal(money).floatValue()).build());
                            }
                            break;
                        case "2":
                            Log.d("MainActivity", "2已支付");
                            // Stores isGism true, so onActivityResult polls after later payments
                            // even when no other flag is set.
                            PrefsStore.getInstance().putBoolean("isGism", true);
                            break;
                        case "4":
                            Log.d("MainActivity", "信息错误");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sleeps on its own thread for delayMs milliseconds, then tracks the payment amount. An
     * interrupt skips the report.
     */
    public void reportPaymentAfterDelay(final int delayMs, final String money) {
        // delayMs must not be negative: Thread.sleep rejects negative values with
        // IllegalArgumentException, which this catch does not handle.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(delayMs);
                    SdkLogger.logInfo(new Object[]{"上报支付数据成功"});
                    GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(new BigDecimal(money).floatValue()).build());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * First TT query. On status 1 it reports the purchase and removes the order from the TT map.
     * Any other status goes straight to queryTtOrderRetry, with no 20-second wait before that
     * first retry.
     */
    public final void queryTtOrder() {
        AdLogger.logInfo("当前第一次倒计时十秒后查询的订单号 TT_CHECK_ORDER touTiaoPayNew:" + this.orderNum);
        HttpRequest request = HttpRequest.create(URL_PAY);
        request.addParam("cid", HSSDK.getMid());
        request.addParam("oid", this.orderNum);
        request.post2(new ResponseHandler() {
            // Whenever this override is invoked, all pending TT retries on ttSdkHandler are
            // dropped; the base implementation is not called.
            @Override
            public void handleResultCode(String code, String message, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + message);
                PayActivity.this.ttSdkHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(String data, String message) {
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    PhoneDataUtil.mobileData();
                    try {
                        SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:1");
                        Log.e("TeaLog", data);
                        // Integer.parseInt needs a whole-number money string. 12 works, but 12.00
                        // throws, and the catch then skips reportPayActivation and removeTtOrder,
                        // so the order stays in the TT map.
                        GameReportHelper.onEventPurchase("money", "yuanbao", PayActivity.this.orderNum, 1, PayActivity.this.payType, "¥", true, Integer.parseInt(orderInfo.getMoney()));
                        SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + PayActivity.this.orderNum);
                        PayActivity.this.reportPayActivation(data);
                        // Removal runs only after the purchase and activation reports have been
                        // sent.
                        PayActivity.this.removeTtOrder(PayActivity.this.orderNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (orderInfo.getPay_status().equals("0")) {
                    SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:0");
                    PayActivity.this.queryTtOrderRetry();
                } else {
                    SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:" + orderInfo.getPay_status());
                    PayActivity.this.queryTtOrderRetry();
                }
            }
        });
    }

    /**
     * Retry step of the TT chain. Each status other than 1 schedules another call 20 seconds later
     * on ttSdkHandler while ttRetryCount is at most 5.
     */
    public final void queryTtOrderRetry() {
        SdkLogger.logError("TeaLog_pay touTiaoPayNew2:" + this.ttRetryCount + "-" + System.currentTimeMillis());
        HttpRequest request = HttpRequest.create(URL_PAY);
        request.addParam("cid", HSSDK.getMid());
        request.addParam("oid", this.orderNum);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + message);
                PayActivity.this.ttSdkHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(String data, String message) {
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    try {
                        SdkLogger.logInfo("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:1");
                        Log.e("TeaLog", data);
                        SdkLogger.logInfo("toutiao sdk pay start... TT_CHECK_ORDER touTiaoPayNew2");
                        GameReportHelper.onEventPurchase("money", "yuanbao", PayActivity.this.orderNum, 1, PayActivity.this.payType, "¥", true, Integer.parseInt(orderInfo.getMoney()));
                        SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew2" + PayActivity.this.orderNum);
                        PayActivity.this.reportPayActivation(data);
                        PayActivity.this.removeTtOrder(PayActivity.this.orderNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (orderInfo.getPay_status().equals("0")) {
                    SdkLogger.logInfo("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:0");
                    PayActivity.this.ttSdkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Trace from 1: a call goes out, the counter becomes 2 and saveTtOrder
                            // stores num 2. At 4 the counter becomes 5 and saveTtOrder drops the
                            // entry. At 5 one more call goes out and the counter becomes 6. At 6
                            // the loop stops.
                            if (PayActivity.this.ttRetryCount <= 5) {
                                PayActivity.this.queryTtOrderRetry();
                                PayActivity.this.ttRetryCount++;
                                // saveTtOrder receives the count after it has been raised, so the
                                // stored num runs one ahead of the attempt just sent.
                                saveTtOrder(orderNum, ttRetryCount);
                                return;
                            }
                            // Final step: clears queued TT retries, resets the counter and removes
                            // the order even though no status 1 was seen.
                            PayActivity.this.ttSdkHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.ttRetryCount = 0;
                            removeTtOrder(orderNum);
                        }
                    }, 20000);
                } else {
                    SdkLogger.logInfo("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:" + orderInfo.getPay_status());
                    PayActivity.this.ttSdkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PayActivity.this.ttRetryCount <= 5) {
                                PayActivity.this.queryTtOrderRetry();
                                PayActivity.this.ttRetryCount++;
                                saveTtOrder(orderNum, ttRetryCount);
                                return;
                            }
                            PayActivity.this.ttSdkHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.ttRetryCount = 0;
                            removeTtOrder(orderNum);
                        }
                    }, 20000);
                }
            }
        });
    }

    /**
     * First KS query. It follows queryTtOrder but sends activity_type 0, reports through
     * KuaishouTracker when isKS is set, and calls reportActivationWithType.
     */
    public final void queryKsOrder() {
        PrefsStore.getInstance().getBoolean("isKS");
        AdLogger.logInfo("当前第一次倒计时5秒后查询的订单号 checkOrderPayNew CHECK_ORDER orderNum:" + this.orderNum);
        HttpRequest request = HttpRequest.create(URL_PAY);
        request.addParam("cid", HSSDK.getMid());
        request.addParam("activity_type", 0);
        request.addParam("oid", this.orderNum);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + message);
                PayActivity.this.ksSdkHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(String data, String message) {
                AdLogger.logDebug("第一次检查订单结果 onSuccess data:" + data);
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    PhoneDataUtil.mobileData();
                    Log.e("TeaLog", data);
                    if (PrefsStore.getInstance().getBoolean("isKS")) {
                        SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                        // Double.parseDouble accepts a decimal amount, so 6.50 is reported as 6.5,
                        // unlike the integer parse in the TT chain.
                        KuaishouTracker.reportPay(Double.parseDouble(orderInfo.getMoney()));
                        SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + PayActivity.this.orderNum);
                    }
                    // The activation report and the removal run whether or not isKS is still set.
                    PayActivity.this.reportActivationWithType(data);
                    removeKsOrder(orderNum);
                } else if (orderInfo.getPay_status().equals("0")) {
                    AdLogger.logInfo("检查订单状态失败 status:0");
                    PayActivity.this.queryKsOrderRetry();
                } else {
                    SdkLogger.logInfo("kuaishou sdk checkOredrPayNew2 status:" + orderInfo.getPay_status());
                    PayActivity.this.queryKsOrderRetry();
                }
            }
        });
    }

    /**
     * Retry step of the KS chain, with the same 20-second schedule and counter rules as
     * queryTtOrderRetry but applied to ksSdkHandler and the KS map.
     */
    public final void queryKsOrderRetry() {
        PrefsStore.getInstance().getBoolean("isKS");
        SdkLogger.logError("TeaLog_pay checkOredrPayNew2:" + this.ksRetryCount + "-" + System.currentTimeMillis());
        AdLogger.logError("TeaLog_pay 再次检查订单 再次检查次数:" + this.ksRetryCount + "-当前时间-" + System.currentTimeMillis());
        HttpRequest request = HttpRequest.create(URL_PAY);
        request.addParam("cid", HSSDK.getMid());
        request.addParam("oid", this.orderNum);
        request.addParam("activity_type", 0);
        request.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                Log.e("TeaLog", code + "---" + data + "--" + message);
                PayActivity.this.ksSdkHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSuccess(String data, String message) {
                OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                if ("1".equals(orderInfo.getPay_status())) {
                    if (PrefsStore.getInstance().getBoolean("isKS")) {
                        SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                        KuaishouTracker.reportPay(Double.parseDouble(orderInfo.getMoney()));
                        SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + PayActivity.this.orderNum);
                    }
                    PayActivity.this.reportActivationWithType(data);
                    removeKsOrder(orderNum);
                } else if (orderInfo.getPay_status().equals("0")) {
                    AdLogger.logInfo("再次检查订单失败 status:0");
                    PayActivity.this.ksSdkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same counting as the TT loop: five retries 20 seconds apart.
                            // saveKsOrder drops the entry once the passed count reaches 5, and
                            // removeKsOrder clears it after the last retry.
                            if (PayActivity.this.ksRetryCount <= 5) {
                                PayActivity.this.queryKsOrderRetry();
                                PayActivity.this.ksRetryCount++;
                                saveKsOrder(orderNum, ksRetryCount);
                                AdLogger.logDebug("当前查询次数小于5 更新查询次数：" + PayActivity.this.ksRetryCount + ",orderNum:" + PayActivity.this.orderNum);
                                return;
                            }
                            PayActivity.this.ksSdkHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.ksRetryCount = 0;
                            AdLogger.logDebug("当前查询次数大于5 移除任务并重置查询次数：" + PayActivity.this.ksRetryCount + ",orderNum:" + PayActivity.this.orderNum);
                            removeKsOrder(orderNum);
                        }
                    }, 20000);
                } else {
                    SdkLogger.logInfo("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:" + orderInfo.getPay_status());
                    AdLogger.logInfo("再次检查订单失败3 status:" + orderInfo.getPay_status());
                    PayActivity.this.ksSdkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PayActivity.this.ksRetryCount <= 5) {
                                PayActivity.this.queryKsOrderRetry();
                                PayActivity.this.ksRetryCount++;
                                saveKsOrder(orderNum, ksRetryCount);
                                return;
                            }
                            PayActivity.this.ksSdkHandler.removeCallbacksAndMessages(null);
                            PayActivity.this.ksRetryCount = 0;
                            removeKsOrder(orderNum);
                        }
                    }, 20000);
                }
            }
        });
    }

    /**
     * Posts the purchase JSON built by the youku chain together with the user id, mid and app id;
     * the reply is only logged.
     */
    public final void reportSdkCallback(String info) {
        HttpRequest request = HttpRequest.create("https://www.paysdk.example/mobile/?ct=tracks&ac=sdkCallback");
        request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        request.addParam("mid", HSSDK.getMid());
        request.addParam("gid", HSSDK.getAppid());
        request.addParam("info", info);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logDebug(new Object[]{"checkOrder: success"});
            }
        });
    }

    /**
     * Same activate endpoint as reportPayActivation, plus activity_type 0. The KS chain uses it
     * and passes the raw status response body as info.
     */
    public final void reportActivationWithType(String info) {
        HttpRequest request = HttpRequest.create("https://www.paysdk.example/mobile/toutiao/activate");
        request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        request.addParam("info", info);
        request.addParam("type", "pay");
        request.addParam("activity_type", 0);
        request.addParam("pay_type", this.payType);
        request.addParam("order_id", this.orderNum);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logDebug(new Object[]{"checkOrder: success"});
            }
        });
    }

    /**
     * Used by the TT chain. info is the raw status response body, sent along with the order number
     * and pay type.
     */
    public final void reportPayActivation(String info) {
        HttpRequest request = HttpRequest.create("https://www.paysdk.example/mobile/toutiao/activate");
        request.addParam("uid", HSUserInfo.getCurrentUser().getUid());
        request.addParam("info", info);
        request.addParam("type", "pay");
        request.addParam("pay_type", this.payType);
        request.addParam("order_id", this.orderNum);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logDebug(new Object[]{"checkOrder: success"});
            }
        });
    }

    /**
     * Raises the stored count for the current user and stamps it with the current time: an empty
     * record becomes 1_<now>, and 2_<earlier> becomes 3_<now>. The count carries across days, so
     * 3_<yesterday> becomes 4_<now>, which the next isUploadLimitReached call treats as reached.
     */
    public final void incrementUploadCount() {
        // Stored as "<count>_<timestamp>"
        this.uploadEvery = PrefsStore.getInstance().getString(HSUserInfo.getCurrentUser().getUid() + "_IS_UP_NEW");
        if (this.uploadEvery.equals("")) {
            this.uploadEvery = "1_" + System.currentTimeMillis();
        } else {
            // The leading part before _ is the count; a record without a numeric prefix makes
            // parseInt throw.
            int count = Integer.parseInt(this.uploadEvery.split("_")[0]) + 1;
            Log.e("uploadEvery3", "次数：" + count);
            this.uploadEvery = count + "_" + System.currentTimeMillis();
        }
        Log.e("uploadEvery4", this.uploadEvery + "");
        PrefsStore.getInstance().putString(HSUserInfo.getCurrentUser().getUid() + "_IS_UP_NEW", this.uploadEvery);
    }

    /**
     * Returns true only for a record dated today with a count of 3 or more: 3_<today> gives true,
     * 2_<today> false, and 5_<yesterday> false.
     */
    public final boolean isUploadLimitReached() {
        boolean limitReached = false;
        // Falls back to the in-memory uploadEvery value when nothing is stored for this user. A
        // non-empty value must contain "_", otherwise parts[1] throws.
        String uploadRecord = PrefsStore.getInstance().getString(HSUserInfo.getCurrentUser().getUid() + "_IS_UP_NEW", this.uploadEvery);
        Log.e("uploadEvery1", uploadRecord);
        if (!uploadRecord.equals("")) {
            String[] parts = uploadRecord.split("_");
            long timestamp = Long.parseLong(parts[1]);
            int count = Integer.parseInt(parts[0]);
            // An old record clears only the in-memory uploadEvery; the stored value stays until
            // incrementUploadCount overwrites it.
            if (!DateUtils.isToday(timestamp)) {
                this.uploadEvery = "";
            } else if (count >= 3) {
                limitReached = true;
            }
        }
        Log.e("uploadEvery2", limitReached + "");
        return limitReached;
    }

    /**
     * Rewrites the TT map with a new retry count for an order already in it. Orders not in the map
     * are never added, a count of 5 or more removes the entry, and the whole map is written back
     * even when nothing changed.
     */
    public final void saveTtOrder(String orderId, int retryCount) {
        Log.e("saveMap", orderId);
        String storedOrders = PrefsStore.getInstance().getString(AppHolder.payTempKey, "");
        this.ttTemp = new Gson().fromJson(storedOrders, new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("saveMap1", this.ttTemp.size() + "");
        // The size check is implied by containsKey; an empty map simply skips to the write-back.
        if (this.ttTemp.size() > 0 && this.ttTemp.containsKey(orderId)) {
            if (retryCount >= 5) {
                this.ttTemp.remove(orderId);
            } else {
                TTEntry entry = new TTEntry();
                entry.setNum(retryCount);
                entry.setOrderNum(orderId);
                entry.setPayType(this.payType);
                this.ttTemp.put(orderId, entry);
            }
        }
        PrefsStore.getInstance().putString(AppHolder.payTempKey, new Gson().toJson(this.ttTemp));
        Log.e("temp", PrefsStore.getInstance().getString(AppHolder.payTempKey, ""));
        Log.e("saveMap2", this.ttTemp.size() + "");
    }

    /**
     * Reads the TT map, deletes the order if present, and writes the map back; an absent order
     * leaves the contents unchanged.
     */
    public final void removeTtOrder(String orderId) {
        Map map = new Gson().fromJson(PrefsStore.getInstance().getString(AppHolder.payTempKey, ""), new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("removeMap", orderId);
        Log.e("removeMap1", map.size() + "");
        if (map.size() > 0 && map.containsKey(orderId)) {
            AdLogger.logDebug("当前进行头条订单移除：" + orderId);
            map.remove(orderId);
        }
        PrefsStore.getInstance().putString(AppHolder.payTempKey, new Gson().toJson(map));
        AdLogger.logError("当前移除订单后的本地头条订单：" + PrefsStore.getInstance().getString(AppHolder.payTempKey, ""));
    }

    /**
     * Same rules as saveTtOrder applied to the KS map under AppHolder.payNewTempKey: only existing
     * orders are updated, and a count of 5 or more removes the entry.
     */
    public final void saveKsOrder(String orderId, int retryCount) {
        AdLogger.logError("重新保存map中的订单号" + orderId + "再次保存数：" + retryCount);
        String storedOrders = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
        this.ksTemp = new Gson().fromJson(storedOrders, new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("saveMap1", this.ksTemp.size() + "");
        AdLogger.logError("重新保存map中的订单号map的队列数：" + this.ksTemp.size());
        if (this.ksTemp.size() > 0 && this.ksTemp.containsKey(orderId)) {
            if (retryCount >= 5) {
                this.ksTemp.remove(orderId);
            } else {
                TTEntry entry = new TTEntry();
                entry.setNum(retryCount);
                entry.setOrderNum(orderId);
                entry.setPayType(this.payType);
                this.ksTemp.put(orderId, entry);
            }
        }
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey, new Gson().toJson(this.ksTemp));
        String savedOrders = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
        Log.e("temp", savedOrders);
        Log.e("saveMap2", this.ksTemp.size() + "");
        AdLogger.logError("temp:" + savedOrders);
        AdLogger.logError("重新保存map中的订单号map之后的队列数：" + this.ksTemp.size());
    }

    /**
     * Reads the KS map, deletes the order if present, and writes the map back; an absent order
     * leaves the contents unchanged.
     */
    public final void removeKsOrder(String orderId) {
        Map map = new Gson().fromJson(PrefsStore.getInstance().getString(AppHolder.payNewTempKey, ""), new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        AdLogger.logDebug("结束后移除队列的订单：" + orderId);
        AdLogger.logDebug("队列数量：" + map.size());
        Log.e("removeMap", orderId);
        Log.e("removeMap1", map.size() + "");
        if (map.size() > 0 && map.containsKey(orderId)) {
            AdLogger.logDebug("当前进行通用订单移除：" + orderId);
            map.remove(orderId);
        }
        AdLogger.logDebug("移除后队列数量：" + map.size());
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey, new Gson().toJson(map));
        String savedOrders = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
        Log.e("temp", savedOrders);
        Log.e("saveMap2", map.size() + "");
        AdLogger.logError("移除后本地保存的订单:" + savedOrders);
        AdLogger.logError("重新保存map中的订单号map之后的队列数：" + map.size());
    }

    /**
     * Scans every installed package for an exact package-name match and returns false when the
     * list is null or has no match.
     */
    public static boolean isWeixinInstalled(Context context) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether any installed activity handles a VIEW intent for the alipays scheme, instead
     * of looking up a package name.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        return new Intent("android.intent.action.VIEW", uri).resolveActivity(context.getPackageManager()) != null;
    }

    static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }
}
