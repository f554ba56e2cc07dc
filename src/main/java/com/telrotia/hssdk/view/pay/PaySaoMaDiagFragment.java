/*
 * Shows a full-screen QR-code payment dialog for one order, watches that order until it is paid,
 * closed or expired, and forwards a paid order to the ad trackers switched on by PrefsStore flags.
 * setPayInfo must run before the dialog is created. onCreateView then records the order in a JSON
 * map stored under AppHolder.payNewTempKey, and initViews starts two clocks: a Timer that calls
 * pollPayResult, and a main-thread Handler that posts mRunnabl2 to mark the code expired. If the
 * user closes the dialog, onDestroy can run checkOrderFirst after 5 s, which falls back to the 20
 * s checkOrderRetry loop on handler. Each paid path reports to the trackers, calls
 * reportActivation and removes the order from the stored map, and static flags carry state between
 * instances.
 */
package com.telrotia.hssdk.view.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;
import com.telrotia.hssdk.view.MyDiagFragment;
import com.qq.gdt.action.GDTAction;
import com.bumptech.glide.Glide;
import com.bytedance.applog.GameReportHelper;
import lib.gism.event.GismPayEvent;
import lib.gism.event.GismTracker;
import lib.kuaishou.turbo.track.KuaishouTracker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four static flags below belong to the class, not to one dialog, so a new instance starts
 * with whatever values an earlier instance left behind.
 */
public class PaySaoMaDiagFragment extends MyDiagFragment {

    /**
     * Placeholder values that setPayInfo replaces; onCreateView and initViews read them, so they
     * must be set before the dialog is shown.
     */
    public String payType = "unknown";
    public String productName = "unknown";
    public String money = "unknown";
    public String orderNum = "";
    public String qrUrl = "";

    /**
     * Created in onCreateView and used only for the checkOrderRetry delays; onDestroy and both
     * handleResultCode callbacks clear every runnable queued on it.
     */
    public Handler handler;
    /**
     * Holds the stored order map after updateSavedOrder reparses it; onCreateView only sets it to
     * an empty map.
     */
    public Map<String, TTEntry> orderMap;
    /**
     * Despite its name, this field holds the pay-type icon view (iv_pay_type), not the QR image;
     * mRunnabl2 swaps this icon for the timeout picture.
     */
    public ImageView saoma_img;

    /**
     * Created in initViews and used only to post and cancel mRunnabl2.
     */
    public Handler mMainHandle;
    public TextView textshow;

    /**
     * Cleared in onDismiss; nothing in this class sets it to true.
     */
    public static boolean dialogShowing = false;
    /**
     * Set to true only by the close button; mRunnabl2 and a paid poll set it to false. onDestroy
     * starts the delayed order check only while it is true and a tracker flag is on.
     */
    public static boolean destoryCheckOrder = false;
    /**
     * Starts true and only mRunnabl2 sets it to false, after which onDestroy returns before any
     * check; nothing in this class sets it back to true.
     */
    public static boolean isFail = true;
    /**
     * Guards startTimer: true means no poll timer is running. startTimer sets it to false and
     * stopTimer sets it to true, and because it is static the guard covers every instance.
     */
    public static boolean jinyong = true;

    //轮询及超时任务参数
    public Timer mTimer;
    /**
     * Both values are in ms. Polls land at about 20 s, 30 s, 40 s and so on, so roughly 28 polls
     * run before the 300000 ms timeout stops the timer.
     */
    public int initialDelay = 20000; // 20秒后开始执行
    public int period = 10000; // 间隔为10秒
    /**
     * 5 * 60 * 1000 = 300000 ms, measured from initViews.
     */
    public int mTimeOutTime = 5 * 60 * 1000;  //5分钟未支付，二维码失效
    /**
     * Counts checkOrderRetry attempts. The delayed runnable keeps retrying while the count is at
     * most 5, and the loop resets it to 0 when it gives up.
     */
    public int retryCount = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this set, the back key and taps outside do not dismiss the dialog; it closes only
        // through iv_close or dismiss() after a paid poll.
        setCancelable(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window gets content, and onCreateView runs before the
        // returned view is attached, so the title bar is removed here.
        if (getDialog()!=null&&getDialog().getWindow()!=null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout is looked up by name at runtime, so a resource called page_paysaoma must
        // exist in the host app.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_paysaoma"), container, false);
        orderMap = new HashMap<>();
        handler = new Handler();
        PrefsStore config = PrefsStore.getInstance();
        boolean isGism = config.getBoolean("isGism", false);
        boolean isAQY = config.getBoolean("isAQY", false);
        boolean isJRTT = config.getBoolean("isJRTT", false);
        boolean isKS = config.getBoolean("isKS", false);
        boolean isGDT = config.getBoolean("isGDT", false);
        // The order is recorded only when at least one of the five tracker flags is on; otherwise
        // the stored map is left as it is.
        if ( isGism || isAQY || isJRTT || isKS|| isGDT) {
            AdLogger.logDebug("开始保存通用支付订单信息");
            Map<String, TTEntry> getTempList = new HashMap<>();
            String temp = PrefsStore.getInstance().getString(AppHolder.payNewTempKey, "");
            SdkLogger.logDebug(temp);
            AdLogger.logDebug("当前获取到的PAY_TEMP:"+temp);
            // An empty string means no map has been saved yet, so the code starts from the fresh
            // HashMap above.
            if (!temp.equals("")) {
                // The stored JSON is read back as a HashMap keyed by order number, which is the
                // same shape removeOrderFromStore and updateSavedOrder read.
                getTempList = (Map<String, TTEntry>) new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
                }.getType());
                AdLogger.logDebug("保存通用订单信息，本地获取信息不为空，将本地信息拿出"+getTempList.toString());
            }else {
                AdLogger.logDebug("保存通用订单信息，本地获取信息为空，忽略");
            }
            AdLogger.logDebug("保存通用订单订单信息，当前需要保存的订单号："+orderNum+"payType:"+payType);
            // A new entry starts with Num 0; put replaces any earlier entry with the same
            // orderNum, so showing the same order again resets its count.
            TTEntry entry = new TTEntry();
            entry.setNum(0);
            entry.setOrderNum(orderNum);
            entry.setPayType(payType);
            getTempList.put(orderNum, entry);
            AdLogger.logDebug("保存通用订单信息，将新的订单信息保存之后："+getTempList.toString());
            String json = new Gson().toJson(getTempList);
            // Writing the whole map back keeps every order recorded by earlier dialogs and adds
            // this one.
            PrefsStore.getInstance().putString(AppHolder.payNewTempKey, json);
            AdLogger.logDebug("保存完成之后的通用订单信息 PAY_TEMP："+AppHolder.payNewTempKey+"通用订单信息："+PrefsStore.getInstance().getString(AppHolder.payNewTempKey, ""));
            SdkLogger.logDebug(getTempList);
        }

        // Runs after the store step, using the values setPayInfo put in the fields.
        initViews(view);
        return view;
    }

    /**
     * jsonData is accepted but not read. Returns this so the caller can chain show() onto it.
     */
    public PaySaoMaDiagFragment setPayInfo(String jsonData, String payType, String money, String qrUrl, String productName, String orderNum) {
        this.payType = payType;
        this.money = money;
        this.qrUrl = qrUrl;
        this.productName = productName;
        this.orderNum = orderNum;
        return this;
    }

    public final void initViews(View view) {
        mMainHandle = new Handler();
        // Cancels any old timer and sets jinyong to true before startTimer below, so a guard left
        // at false by an earlier instance cannot block polling.
        stopTimer();
        LinearLayout ll_pay_saoma = view.findViewById(ResourceIds.getViewId(getActivity(), "ll_pay_saoma"));
        ImageView iv_close = view.findViewById(ResourceIds.getViewId(getActivity(), "iv_close"));
        TextView tv_pay_money = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_pay_money"));
        TextView tv_pay_prodation = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_pay_prodation"));
        TextView tv_pay_ordrid = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_pay_ordrid"));
        // The local saoma_img receives the QR code, while the field of the same name gets the
        // iv_pay_type icon on the next line.
        ImageView saoma_img = view.findViewById(ResourceIds.getViewId(getActivity(), "saoma_img"));
        this.saoma_img = view.findViewById(ResourceIds.getViewId(getActivity(), "iv_pay_type"));
        TextView saoma_type = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_pay_text"));
        textshow = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_textshow"));
        // The expiry text stays hidden until mRunnabl2 shows it.
        textshow.setVisibility(View.GONE);
        ll_pay_saoma.setVisibility(View.VISIBLE);
        // The two checks are exact, case-sensitive matches; any other payType leaves the hint
        // text, QR image and icon as the layout defines them.
        if (payType.equals("AliPaySM")) {
            saoma_type.setText("请使用 支付宝 扫码支付");
            // Glide loads the QR image from qrUrl and ties the request to this fragment's
            // lifecycle.
            Glide.with(this).load(qrUrl).into(saoma_img);
            this.saoma_img.setImageResource(ResourceIds.getDrawableId(getActivity(), "pay_sm_alipay"));
        }
        if (payType.equals("wxPaySM")) {
            saoma_type.setText("请使用 微信 扫码支付");
            Glide.with(this).load(qrUrl).into(saoma_img);
            this.saoma_img.setImageResource(ResourceIds.getDrawableId(getActivity(), "pay_sm_weixi"));
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before dismiss() matters: dismissing leads to onDestroy, which
                // reads it to decide whether to start the 5 s delayed order check.
                destoryCheckOrder = true;
                stopTimer();
                dismiss();
            }
        });
        // The money string is shown exactly as the caller passed it.
        tv_pay_money.setText(money);
        tv_pay_prodation.setText(productName);
        tv_pay_ordrid.setText(orderNum);
            //查询5分钟是否超时
        mMainHandle.postDelayed(mRunnabl2, mTimeOutTime); //5分钟后二维码失效
        //开启轮询定时任务，查询是否支付成功
        startTimer();
        return;
    }



    //五分钟超时定时任务，五分钟后订单还未支付则二维码失效，停止轮询
    public Runnable mRunnabl2 = new Runnable() {
        // Runs on the main thread through mMainHandle once mTimeOutTime has passed. It leaves the
        // dialog open, so the user still has to close it.
        @Override
        public void run() {
            // Replaces the pay-type icon with the timeout picture and fixes it at 100 x 100 dp.
            saoma_img.setImageResource(ResourceIds.getDrawableId(getActivity(), "pay_timeout"));
            ViewGroup.LayoutParams layoutParams = saoma_img.getLayoutParams();
            layoutParams.height = HSUtil.dp2px(100.0F);
            layoutParams.width = HSUtil.dp2px(100.0F);
            saoma_img.setLayoutParams(layoutParams);
            textshow.setVisibility(View.VISIBLE);
            // Clearing both flags makes onDestroy return early after an expiry, even if the close
            // button later sets destoryCheckOrder back to true.
            destoryCheckOrder = false;
            isFail = false;
            // Stops the Timer from running new polls; a poll request already sent still gets its
            // callback.
            stopTimer();

            AdLogger.logDebug("当前扫码页面关闭");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so mRunnabl2 cannot touch views after the fragment is
        // destroyed.
        if (mMainHandle != null) {
            mMainHandle.removeCallbacks(mRunnabl2);
        }
        if (handler != null) {
            // Drops retry runnables already queued. Retries posted later by the checkOrderFirst
            // fallback can still run, because the Handler itself stays usable.
            handler.removeCallbacksAndMessages(null);
        }
        //页面关闭，取消查询的延迟任务和5分钟的定时任务
        stopTimer();
        // isFail is false only after mRunnabl2 has run, so an expired code is never checked again.
        if (!isFail){
            AdLogger.logDebug("当前为二维码失效状态，不进行查询");
            return;
        }


        PrefsStore config = PrefsStore.getInstance();
        boolean isGism = config.getBoolean("isGism", false);
        boolean isAQY = config.getBoolean("isAQY", false);
        boolean isJRTT = config.getBoolean("isJRTT", false);
        boolean isKS = config.getBoolean("isKS", false);
        boolean isGDT = config.getBoolean("isGDT", false);

        // A check runs only when the user closed the dialog with iv_close and at least one tracker
        // flag is on; a paid poll or a timeout clears destoryCheckOrder.
        if (destoryCheckOrder && ( isGism ||  isAQY  ||  isJRTT  || isKS ||isGDT )) {
            AdLogger.logDebug("onDestroy 当前存在使用广告sdk,开始倒计时5秒执行查询订单");
            // A plain thread waits 5000 ms and then calls checkOrderFirst. The fragment is already
            // destroyed by then, so the check uses only the field values the object still holds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLogger.logDebug("onDestroy chekOrder start 10 min...");
                         //执行5秒后进行查询订单接口
                         Thread.sleep(1000 * 5);
                         SdkLogger.logDebug("onDestroy hekOrder end 10 min...");
                         checkOrderFirst();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static flag whenever this dialog goes away, however it was closed.
        dialogShowing = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The window flags are applied again on every resume, not once.
        setDialogWindowFlags(getDialog());
    }
    @Override
    public void onStart() {
        super.onStart();
        // Assumes getDialog() is not null. The window is stretched to fill the screen with a
        // transparent background, so only the inflated layout is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//没有的话设置一下背景为透明
    }
    /**
     * 调用check_order接口
     *
     */
    public final void checkOrderFirst() {
        // A single order check, run from onDestroy's background thread. A paid answer is reported
        // once; any other answer hands over to checkOrderRetry.
        Log.e("checkOrder", "no_pay: " + orderNum);
        boolean isAQY = PrefsStore.getInstance().getBoolean("isAQY");
        boolean isJRTT = PrefsStore.getInstance().getBoolean("isJRTT");
        boolean isKS = PrefsStore.getInstance().getBoolean("isKS");
        boolean isGDT = PrefsStore.getInstance().getBoolean("isGDT");
        // Each later line overrides the earlier ones, so the priority is isKS, then isJRTT, then
        // isAQY, then isGDT. For example, with isGDT and isKS both on the value is "youku_ks", and
        // with only isGism on it stays "youku".
        String activity_type = "youku";
        activity_type = isGDT ? "youku_uc" : activity_type;
        activity_type = isAQY ? "youku_aqy" : activity_type;
        activity_type = isJRTT ? "youku_jrtt" : activity_type;
        activity_type = isKS ? "youku_ks" : activity_type;
        AdLogger.logInfo("当前第一次倒计时5秒后查询的订单号 checkOrderPayNew CHECK_ORDER orderNum:"+orderNum);
        HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/checkOrder").addParam("cid", HSSDK.getMid())
                .addParam("activity_type", activity_type).addParam("oid", orderNum).post2(new ResponseHandler() {
                    @Override
                    public void handleResultCode(String code, String tip, String data) {
                        // This path only logs and clears every runnable on handler, so no retry is
                        // scheduled from here.
                        Log.e("TeaLog", code + "---" + data + "--" + tip);
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }

                    @Override
                    public void onSuccess(final String data, String tip) {
                        AdLogger.logDebug("第一次检查订单结果 onSuccess data:"+data);
                        // Uses "1".equals so that a null pay_status does not throw in this first
                        // test.
                        OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                        if ("1".equals(orderInfo.getPay_status())) {
                            PhoneDataUtil.mobileData();
                            Log.e("TeaLog",data);
                            try {
                                //快手sdk
                                if (PrefsStore.getInstance().getBoolean("isKS")){
                                    SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                                    KuaishouTracker.reportPay(Double.parseDouble(orderInfo.getMoney()));
                                    SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew"+getOrderNum());
                                }
                                //头条sdk
                                if (PrefsStore.getInstance().getBoolean("isJRTT")) {
                                    try {
                                        SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:1");
                                        Log.e("TeaLog",data);
                                        // Integer.parseInt accepts only whole numbers, so a money
                                        // string with a decimal point throws; the inner catch
                                        // swallows it and only this report is lost.
                                        GameReportHelper.onEventPurchase("money", "yuanbao", getOrderNum(), 1, getPayType(), "¥", true, Integer.parseInt(orderInfo.getMoney()));
                                        SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew"+getOrderNum());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            //优酷，广通众联，广点通上报 start
                            JSONObject reviseInfos = new JSONObject();
                            try {
                                // intValue() drops the fraction before multiplying, so "6.50"
                                // gives 6 * 100 = 600.
                                int num = new BigDecimal(orderInfo.getMoney()).intValue() *100;
                                reviseInfos.put("value", num);
                                reviseInfos.put("currency", "CNY");
                                reviseInfos.put("success", true);
                                reviseInfos.put("orderNum",getOrderNum());
                                HSSDK.getCustomerFloat();
                                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                                    GDTAction.logAction("PURCHASE", reviseInfos);
                                }
                                // When isGism is on, isACT picks the path: true sends a
                                // GismTracker pay event with the float amount, and false asks the
                                // server through reportYoukuOrder how to report.
                                if (PrefsStore.getInstance().getBoolean("isGism", false)) {
                                    boolean isAct = PrefsStore.getInstance().getBoolean("isACT", false);
                                    if (isAct){
                                        //活动参数配置
                                        BigDecimal money = new BigDecimal(orderInfo.getMoney());
                                        float amount = money.floatValue();
                                        GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(amount).build());

                                    }else {
                                        //优酷sdk上报
                                        reportYoukuOrder(orderInfo.getMoney(),getOrderNum());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //优酷，广通众联，广点通上报 end
                            reportActivation(data);
                            //移除任务
                            removeOrderFromStore(getOrderNum());

                        }else if (orderInfo.getPay_status().equals("0")){
                            AdLogger.logInfo("检查订单状态失败 status:0");
                            checkOrderRetry();
                        }else{
                            SdkLogger.logInfo("kuaishou sdk checkOredrPayNew2 status:"+orderInfo.getPay_status());
                            checkOrderRetry();
                        }
                    }
                });
    }
    // 调用check_order接口
    public final void checkOrderRetry() {
        // Sends the same check request as checkOrderFirst. For an unpaid order, it posts one
        // runnable on handler that decides after 20000 ms whether to call this method again.
        Log.e("checkOrder", "no_pay: " + orderNum);
        boolean isGDT = PrefsStore.getInstance().getBoolean("isGDT");
        boolean isAQY = PrefsStore.getInstance().getBoolean("isAQY");
        boolean isJRTT = PrefsStore.getInstance().getBoolean("isJRTT");
        boolean isKS = PrefsStore.getInstance().getBoolean("isKS");
        String activity_type = "youku";
        activity_type = isGDT ? "youku_uc" : activity_type;
        activity_type = isAQY ? "youku_aqy" : activity_type;
        activity_type = isJRTT ? "youku_jrtt" : activity_type;
        activity_type = isKS ? "youku_ks" : activity_type;
        SdkLogger.logError("TeaLog_pay checkOredrPayNew2:"+retryCount+"-"+System.currentTimeMillis());
        AdLogger.logError("TeaLog_pay 再次检查订单 再次检查次数:"+retryCount+"-当前时间-"+System.currentTimeMillis());
        HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/checkOrder")
                .addParam("cid", HSSDK.getMid())
                .addParam("oid", orderNum)
                .addParam("activity_type", activity_type)
                .post2(new ResponseHandler() {
                    @Override
                    public void handleResultCode(String code, String tip, String data) {
                        Log.e("TeaLog", code + "---" + data + "--" + tip);
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }


                    @Override
                    public void onSuccess(final String data, String tip) {
                        OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                        // The same reporting steps as checkOrderFirst, except
                        // PhoneDataUtil.mobileData() is not called, and here a GameReportHelper
                        // parse failure lands in the outer catch.
                        if ("1".equals(orderInfo.getPay_status())) {
                            try {
                                //快手sdk
                                if (PrefsStore.getInstance().getBoolean("isKS")) {
                                    SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                                    KuaishouTracker.reportPay(Double.parseDouble(orderInfo.getMoney()));

                                    SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew"+getOrderNum());
                                }
                                //头条sdk
                                if (PrefsStore.getInstance().getBoolean("isJRTT")) {
                                    SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:1");
                                    Log.e("TeaLog",data);
                                    GameReportHelper.onEventPurchase("money", "yuanbao", getOrderNum(), 1, getPayType(), "¥", true, Integer.parseInt(orderInfo.getMoney()));
                                    SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew"+getOrderNum());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            //优酷，广通众联，广点通上报 start
                            JSONObject reviseInfos = new JSONObject();
                            try {
                                int num = new BigDecimal(orderInfo.getMoney()).intValue() *100;
                                reviseInfos.put("value", num);
                                reviseInfos.put("currency", "CNY");
                                reviseInfos.put("success", true);
                                reviseInfos.put("orderNum",getOrderNum());
                                HSSDK.getCustomerFloat();
                                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                                    // Sent only when isGDT is on, as a PURCHASE action carrying
                                    // the value in whole units times 100.
                                    GDTAction.logAction("PURCHASE", reviseInfos);
                                }
                                if (PrefsStore.getInstance().getBoolean("isGism", false)) {
                                    boolean isAct = PrefsStore.getInstance().getBoolean("isACT", false);
                                    if (isAct){
                                        //活动参数配置
                                        BigDecimal money = new BigDecimal(orderInfo.getMoney());
                                        float amount = money.floatValue();
                                        GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(amount).build());
                                    }else {
                                        //优酷sdk上报
                                        reportYoukuOrder(orderInfo.getMoney(),getOrderNum());


                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //广点通上报 end
                            reportActivation(data);
                            //订单支付成功，移除队列中的订单，并上报广告
                            removeOrderFromStore(getOrderNum());
                        }else if (orderInfo.getPay_status().equals("0")){
                            AdLogger.logInfo("再次检查订单失败 status:0");
                            //支付失败，20秒后再次查询
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The request is asynchronous, so retryCount is incremented
                                    // before its answer arrives.
                                    if (getRetryCount() <= 5) {
                                        checkOrderRetry();
                                        retryCount++;
                                        updateSavedOrder(getOrderNum(),getRetryCount());
                                        AdLogger.logDebug("当前查询次数小于5 更新查询次数："+getRetryCount()+",orderNum:"+getOrderNum());
                                    } else {
                                        // Clears every runnable on handler, not only this chain's.
                                        handler.removeCallbacksAndMessages(null);
                                        setRetryCount(0);
                                        AdLogger.logDebug("当前查询次数大于5 移除任务并重置查询次数："+getRetryCount()+",orderNum:"+getOrderNum());
                                        removeOrderFromStore(getOrderNum());
                                    }
                                }
                            },  20000);
                        }else{
                            SdkLogger.logInfo("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:"+orderInfo.getPay_status());
                            AdLogger.logInfo("再次检查订单失败3 status:"+orderInfo.getPay_status());
                            //支付失败，20秒后再次查询
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (getRetryCount() <= 5) {
                                        checkOrderRetry();
                                        retryCount++;
                                        updateSavedOrder(getOrderNum(),getRetryCount());
                                    } else {
                                        handler.removeCallbacksAndMessages(null);
                                        setRetryCount(0);
                                        removeOrderFromStore(getOrderNum());
                                    }
                                }
                            },  20 * 1000);
                        }
                    }
                });
    }

    public final void reportActivation(String data ) {
        // Sends the current user's uid, the raw check response, the pay type and the order number;
        // the answer is only logged.
        HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/activate")
                .addParam("uid", HSUserInfo.getCurrentUser().getUid())
                .addParam("info", data)
                .addParam("type", "pay")
                .addParam("activity_type", 0)
                .addParam("pay_type", payType)
                .addParam("order_id", orderNum)
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String tip) {
                        SdkLogger.logDebug("checkOrder: success");
                        return;
                    }
                });
    }

    /**
     * 移除队列中的订单号
     * @param orderNum
     */
    public final void removeOrderFromStore(String orderNum) {
        // The orderNum parameter hides the field of the same name; this method works only on the
        // argument.
        String temp1 = PrefsStore.getInstance().getString(AppHolder.payNewTempKey,"");
        Map<String,TTEntry> removeMap = new Gson().fromJson(temp1,new TypeToken<HashMap<String,TTEntry>>() {}.getType());
        if (removeMap == null) return; // nothing stored (no tracking channel on): nothing to remove
        AdLogger.logDebug("结束后移除队列的订单："+orderNum);
        AdLogger.logDebug("队列数量："+removeMap.size());
        Log.e("removeMap",orderNum);
        Log.e("removeMap1",removeMap.size()+"");
        // The order is removed only if it is present; an unknown number leaves the map unchanged.
        if (removeMap.size()>0&&removeMap.containsKey(orderNum)){
            removeMap.remove(orderNum);
        }
        // The map is written back even when nothing was removed.
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey,new Gson().toJson(removeMap));
        String temp2 = PrefsStore.getInstance().getString(AppHolder.payNewTempKey,"");
        AdLogger.logDebug("移除后队列数量："+removeMap.size());
        AdLogger.logError("移除后本地保存的订单："+temp2);
        Log.e("removeList2",removeMap.size()+"");
        Log.e("remove",orderNum);
    }

    /**
     * Called from onResume to make the dialog window full-screen.
     */
    public static void setDialogWindowFlags(Dialog dialog) {
        // On API 28 and higher the window may draw into the display cutout and outside the normal
        // screen limits.
        if (Build.VERSION.SDK_INT >= 28) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(params);
            }
        }
        //隐藏状态栏和导航栏，全屏显示
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }


    //开启查询任务，每隔10秒查询一次
    public final void startTimer() {
        // Because jinyong is static, a second call while any instance's timer is running returns
        // without starting another timer.
        if (!jinyong)
            return;
        jinyong = false;
        AdLogger.logDebug("扫码轮询开始循环任务Time 查询是否发货成功");
            // Timer runs pollPayResult on its own background thread, first after initialDelay and
            // then with period ms between runs (fixed delay).
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                        pollPayResult();
                }
            }, initialDelay, period);


    }

    //取消查询任务，若关闭弹框则取消查询任务
    public final void stopTimer() {
        // The guard is reset even when no timer exists. Calling cancel() again on a Timer that is
        // already cancelled does nothing, so repeated calls are harmless.
        jinyong = true;
        if (mTimer != null) {
            mTimer.cancel();
            AdLogger.logDebug("轮询任务关闭移除当前循环间隔任务");
        }

    }

    /**
     * Used only in the poll log line; it is never reset.
     */
    public int pollCount = 0;
    /**
     * 调用轮询check_order接口
     */
    public final void pollPayResult() {
        // Runs on the Timer thread. The request carries no activity_type, and an unpaid answer
        // only logs, leaving the next tick to poll again.
        pollCount++;
        AdLogger.logDebug("当前轮询次数："+pollCount);
        HttpRequest.create(AppHolder.YOUKU_POLL_URL).addParam("cid", HSSDK.getMid())
                .addParam("oid", orderNum).post2(new ResponseHandler() {
                    @Override
                    public void handleResultCode(String code, String tip, String data) {
                        // A failed poll changes no state, so polling continues on the next tick.
                        Log.e("TeaLog", code + "---" + data + "--" + tip);
                        AdLogger.logDebug("当前扫码轮询订单失败onFailed：TeaLog" + code + "---" + data + "--" + tip);
                        return;
                    }

                    @Override
                    public void onSuccess(final String data, String tip) {
                        OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                        // The tracker reports match checkOrderFirst; only this path also shows a
                        // toast and closes the dialog itself.
                        if ("1".equals(orderInfo.getPay_status())) {
                            try {
                                //快手sdk
                                if (PrefsStore.getInstance().getBoolean("isKS")) {
                                    SdkLogger.logInfo("kuaishou sdk CHECK_ORDER status:1");
                                    KuaishouTracker.reportPay(Double.parseDouble(orderInfo.getMoney()));
                                    SdkLogger.logInfo("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew"+getOrderNum());
                                }
                                //头条sdk
                                if (PrefsStore.getInstance().getBoolean("isJRTT")) {
                                    SdkLogger.logInfo("toutiao sdk TT_CHECK_ORDER status:1");
                                    Log.e("TeaLog",data);
                                    GameReportHelper.onEventPurchase("money", "yuanbao", getOrderNum(), 1, getPayType(), "¥", true, Integer.parseInt(orderInfo.getMoney()));
                                    SdkLogger.logInfo("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew"+getOrderNum());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            //优酷，广通众联，广点通上报 start
                            JSONObject reviseInfos = new JSONObject();
                            try {
                                int num = new BigDecimal(orderInfo.getMoney()).intValue() *100;
                                reviseInfos.put("value", num);
                                reviseInfos.put("currency", "CNY");
                                reviseInfos.put("success", true);
                                reviseInfos.put("orderNum",getOrderNum());
                                HSSDK.getCustomerFloat();
                                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                                    GDTAction.logAction("PURCHASE", reviseInfos);
                                }
                                if (PrefsStore.getInstance().getBoolean("isGism", false)) {
                                    boolean isAct = PrefsStore.getInstance().getBoolean("isACT", false);
                                    if (isAct){
                                        //活动参数配置
                                        BigDecimal money = new BigDecimal(orderInfo.getMoney());
                                        float amount = money.floatValue();
                                        GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(amount).build());

                                    }else {
                                        //优酷sdk上报
                                        reportYoukuOrder(orderInfo.getMoney(),getOrderNum());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //优酷，广通众联，广点通上报 end
                            SdkUtils.showToast("支付完成");
                            reportActivation(data);
                            removeOrderFromStore(getOrderNum());
                            // The flag is cleared before dismiss() so that onDestroy does not
                            // start a second check of an order that has already been reported.
                            destoryCheckOrder = false;
                            stopTimer();
                            dismiss();
                        }
                        AdLogger.logDebug("当前扫码轮询订单onSuccess："+orderInfo.getPay_status());
                    }
                });


    }

    /**
     * 更新本地存储的订单次数
     * @param orderNum
     * @param retryCount
     */
    public final void updateSavedOrder(String orderNum,int retryCount) {
        // Reloads the stored map and, if the order is still present, rewrites its entry with the
        // new count. For example, a count of 3 stores Num 3, while a count of 5 or more removes
        // the order; an absent order is not added back.
        AdLogger.logError("重新保存map中的订单号"+orderNum+"再次保存数："+retryCount);
        String temp = PrefsStore.getInstance().getString(AppHolder.payNewTempKey,"");
        orderMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
        }.getType());
        Log.e("saveMap1",orderMap.size()+"");
        AdLogger.logError("重新保存map中的订单号map的队列数："+orderMap.size());
        if (orderMap.size()>0&&orderMap.containsKey(orderNum)){
            // Removing at 5 means the stored entry is gone before the retry runnable reaches its
            // own limit of 6.
            if (retryCount >= 5){
                orderMap.remove(orderNum);
            }else {
                TTEntry entry = new TTEntry();
                entry.setNum(retryCount);
                entry.setOrderNum(orderNum);
                entry.setPayType(payType);
                orderMap.put(orderNum, entry);
            }
        }
        // The reloaded map is written back whether or not it changed.
        PrefsStore.getInstance().putString(AppHolder.payNewTempKey,new Gson().toJson(orderMap));
        String temp2 = PrefsStore.getInstance().getString(AppHolder.payNewTempKey,"");
        Log.e("temp",temp2);
        Log.e("saveMap2",orderMap.size()+"");

        AdLogger.logError("temp:"+temp2);
        AdLogger.logError("重新保存map中的订单号map之后的队列数："+orderMap.size());
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Private getters read the fields from inside the anonymous response handlers.
     */
    private String getOrderNum() {
        return orderNum;
    }

    private String getPayType() {
        return payType;
    }
    //调用优酷接口上报订单数据
    public final void reportYoukuOrder( String money,String orderNum) {
        // Sends mid, order number and Android ID; money is not sent and is used only for the local
        // GismTracker amounts.
        String url = "https://www.sdkhost.example/mobile/tracks/youkuSdkOrder";
        HttpRequest.create(url)
                .addParam("mid", HSSDK.getMid())
                .addParam("oid", orderNum)
                .addParam("android_id", DeviceInfo.getAndroidId())
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String tip) {
                        SdkLogger.logDebug("上报激活数据");
                        try {
                            JSONObject jsonObject1 = new JSONObject(data);
                            // get() throws JSONException if a key is missing; the catch below
                            // swallows it, and nothing is reported.
                            String is_activation = jsonObject1.get("is_activation").toString();
                            String is_pay = jsonObject1.get("is_pay").toString();
                            // The server gives time in seconds, so 3 becomes a delay of 3000 ms.
                            int time = (jsonObject1.getInt("time")) * 1000;
                            int cases = 0;
                            // Maps is_pay to a case number: "0" gives 0, "1" gives 1, "2" gives 2,
                            // "4" gives 3, and any other value gives -1, which does nothing.
                            switch (is_pay) {
                                case "0":
                                    cases = 0;
                                    break;
                                case "1":
                                    cases = 1;
                                    break;
                                case "2":
                                    cases = 2;
                                    break;
                                case "4":
                                    cases = 3;
                                    break;
                                default:
                                    cases = -1;
                                    break;
                            }
                            if (cases == 0) {
                                //不用支付
                                Log.d("MainActivity", "不用支付");
                            } else if (cases == 1) {
                                //可支付
                                Log.d("MainActivity", "1可支付");
                                // With is_activation "1", the activation is tracked now and the
                                // payment after the delay. With "2", the payment is tracked at
                                // once. Any other value sends no report.
                                if (is_activation.equals("1")){
                                    //延迟time毫秒后再上报支付数据
                                    GismTracker.trackActivation();
                                    reportPaymentAfterDelay(time,money);

                                }
                                if (is_activation.equals("2")) {
                                    GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(new BigDecimal(money).floatValue()).build());
                                }
                            } else if (cases == 2) {
                                //已支付
                                Log.d("MainActivity", "2已支付");
                                // Turns isGism on in PrefsStore, so later paid orders take the
                                // isGism reporting paths.
                                PrefsStore.getInstance().putBoolean("isGism", true);
                             }else if (cases == 3){
                                Log.d("MainActivity", "信息错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void reportPaymentAfterDelay(int time,String money) {

        // A plain thread that is not tied to the fragment, so the event is still sent after the
        // dialog has closed; an interrupt cancels it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(time);
                    SdkLogger.logDebug("上报支付数据成功");
                    GismTracker.trackEvent(GismPayEvent.newBuilder().setSuccess(true).setAmount(new BigDecimal(money).floatValue()).build());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
