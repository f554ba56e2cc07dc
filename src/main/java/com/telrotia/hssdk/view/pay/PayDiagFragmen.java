/*
 * Shows a full-screen payment dialog with the order price, a list of payment methods and counts of
 * two kinds of coupons. The user picks a method and at most one coupon, and the order is then
 * posted to the pay endpoint. setData must run before the dialog is shown, because bindViews reads
 * payment, price and orderName when the view is created. The chosen coupon ids and the selected
 * pay type are kept in static fields that are shared with the voucher and welfare picker dialogs.
 * Each picker's callback clears the other picker's selection. submitPayment builds a pay_type
 * string from the checked method, the coupon ids and the scan flag, then hands it to
 * requestPayment, which branches on the first part of that string when the response arrives.
 */
package com.telrotia.hssdk.view.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AdLogger;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.CommPay;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.MyDiagFragment;
import com.telrotia.hssdk.view.PayActivity;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The close button and submitPayment dismiss whatever the static instance field holds. That is the
 * object getInstance handed out, not necessarily the one whose button was pressed.
 */
public class PayDiagFragmen extends MyDiagFragment implements View.OnClickListener {
    /**
     * Set lazily by getInstance and never cleared in this class, so the same fragment object and
     * its fields are reused for every later payment.
     */
    public static PayDiagFragmen instance;
    public ListView paymentList;
    public ImageView closeButton;
    public Payment payment;
    public TextView voucherCountText;                //劵几张
    public TextView voucherCountStrText;
    public TextView voucherMoneyText;                 //平台代金劵的金额
    public TextView welfareCountText;                 //券几张
    public TextView welfareCountStrText;
    public TextView welfareMoneyText;                  //平台福利
    public TextView priceText;
    public TextView scanButton;
    public TextView payButton;
    /**
     * Set true only when a method with id 2 or 3 is picked, and set false again by resetSelection.
     * While it is false, onClick ignores taps on the scan button.
     */
    public boolean scanSelected = false;
    public LinearLayout voucherLayout;
    public LinearLayout welfareLayout;
    /**
     * Base order amount as a decimal string. Voucher discounts are always subtracted from this
     * value, not from displayPrice, so a second voucher replaces the first rather than stacking on
     * it.
     */
    public String price;
    /**
     * The amount shown to the user with a "¥" prefix. It is passed to requestPayment as
     * totalAmount, which the scan-code dialog receives.
     */
    public String displayPrice;
    /**
     * 0 means no voucher is chosen. It is static, so it is shared with every instance and is reset
     * on dismiss, in resetSelection, and whenever a welfare coupon is picked.
     */
    public static int ticketId;//优惠券选中的id
    /**
     * 0 means no welfare coupon is chosen. It is cleared whenever a voucher is picked, so ticketId
     * and welfareId are not both nonzero after either picker's callback.
     */
    public static int welfareId;//福利币选中的id
    /**
     * Set true just before the voucher picker is shown; while it is true, showVoucherDialog
     * returns at once, so a second picker cannot be stacked.
     */
    public static boolean voucherDialogShowing = false;
    public static boolean welfareDialogShowing = false;
    /**
     * Starts at 0. It becomes -1 after method 2 or 3 is picked, and 555 or 888 after those
     * methods. While it holds 555 or 888, onClick refuses to open either coupon picker.
     */
    public static int selectedPayType;
    public static boolean voucherSelected = false;

    @Override
    public void onClick(View view) {

        // The count and its label both open the voucher picker. Each refusal returns at once, so
        // none of the later checks run for that tap.
        if (view.getId() == voucherCountText.getId() || view.getId() == voucherCountStrText.getId()) {
            if (selectedPayType == 555) {
                SdkUtils.showToast("当前无法使用代金券");
                return;
            }
            if (selectedPayType == 888) {
                SdkUtils.showToast("当前无法使用代金券");
                return;
            }
            showVoucherDialog();
        }
        if (view.getId() == welfareCountText.getId() || view.getId() == welfareCountStrText.getId()) {
            if (selectedPayType == 555) {
                SdkUtils.showToast("当前无法使用福利券");
                return;
            }
            if (selectedPayType == 888) {
                SdkUtils.showToast("当前无法使用福利券");
                return;
            }
            showWelfareDialog();
        }
        // Dismissing triggers onDismiss, which clears the static coupon ids and both pickers'
        // selections.
        if (view.getId() == closeButton.getId()) {
            if (PayDiagFragmen.instance != null) {
                PayDiagFragmen.instance.dismiss();
            }
        }
        // The pay button always submits as a non-scan payment. The scan button submits with
        // isScanPayment true, but only while a method with id 2 or 3 is selected.
        if (view.getId() == payButton.getId()) submitPayment(false);
        if (view.getId() == scanButton.getId()) {
            if (!scanSelected) return;
            submitPayment(true);
        }
    }


    //平台代金券选择弹窗
    public final void showVoucherDialog() {
        if (voucherDialogShowing) {
            return;
        }

        // The picker is opened only when the voucherNewList is non-empty; otherwise a toast is
        // shown. getList() must be non-null whenever payment is set.
        Payment payment = this.payment;
        if (payment != null && payment.getList().getVoucherNewList().size() != 0) {
            voucherDialogShowing = true;
            VoucherDiagFragmen.getOrCreateInstance().setPaymentAndCallback(payment, new VoucherDiagFragmen.VoucherSelectCallback() {
                @Override
                public void onCancel() {//不使用金券
                    //代金券的金额
                    voucherMoneyText.setText("-￥" + 0);
                    // Only the voucher state is cleared here; a welfare selection, if any, is left
                    // as it was.
                    ticketId = 0;
                    //金额重置
                    priceText.setText("¥" + price);
                    displayPrice = "¥" + price;
                }

                @Override
                public void onClick(Payment.ListBean.voucherNewListBean item) {//使用金券

                    //清空平台福利金额
                    welfareMoneyText.setText("");

                    voucherMoneyText.setText("-￥" + item.getMoney());
                    ticketId = item.getId();
                    welfareId = 0;//福利币选中的id
                    // For example, price "30.00" and a voucher of "10" give 20.00, shown as
                    // "¥20.00". A voucher of "50" gives -20.00, which is ≤ 0, so "¥0" is shown
                    // instead. A non-numeric price or money string makes the BigDecimal
                    // constructor throw.
                    BigDecimal money = new BigDecimal(price);
                    BigDecimal wel = new BigDecimal(item.getMoney());
                    BigDecimal result = money.subtract(wel);
                    if (result.doubleValue() <= 0) {
                        priceText.setText("¥" + 0);
                        displayPrice = "¥" + 0;
                    } else {
                        priceText.setText("¥" + result);
                        displayPrice = "¥" + result;
                    }
                    // Clears the welfare picker's own selection so only one coupon kind stays
                    // active, matching welfareId being set to 0 above.
                    FLVoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);//取消平台福利的使用
                }
            }).show(HSSDK.getA().getFragmentManager(), "VoucherDiagFragmen");
        } else {
            SdkUtils.showToast("当前无可用代金券");
        }
    }


    /**
     * Lazy creation without synchronization, so callers are expected to use it from the UI thread.
     */
    public static PayDiagFragmen getInstance() {
        if (instance == null)
            instance = new PayDiagFragmen();
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is captured here, before onCreateView runs, because bindViews and the adapter
        // resolve every resource id through it.
        context = getActivity();
        // Back presses and outside touches cannot close the dialog. It closes only through the
        // close button or after a submit.
        setCancelable(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The title feature has to be requested before the content view is inflated and
            // attached.
            Objects.requireNonNull(getDialog()
                    .getWindow())
                    .requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout is looked up by the name "page_pay" at run time, so that layout name must
        // exist in the host app's resources.
        View v = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_pay"), container, false);
        bindViews(v);
        return v;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the coupon state shared with the pickers so the next payment starts with no
        // coupon applied. selectedPayType and scanSelected are not touched here; they change only
        // in selectPaymentMethod and resetSelection.
        welfareId = 0;
        ticketId = 0;
        VoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);
        FLVoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);//平台券
        voucherSelected = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immersive flags are reapplied on every resume, not only when the dialog is first
        // shown.
        setFullScreen(getDialog());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window over the whole screen, and gives it a transparent background
        // so only the inflated layout's own background is drawn.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public final void showWelfareDialog() {
        if (welfareDialogShowing) {
            return;
        }

        Payment payment = this.payment;
        // Unlike bindViews, this check assumes getWelfareStampsList() is non-null whenever payment
        // is set.
        if (payment != null && payment.getList().getWelfareStampsList().size() != 0) {
            welfareDialogShowing = true;
            FLVoucherDiagFragmen.getOrCreateInstance().setPaymentAndCallback(payment, new FLVoucherDiagFragmen.FLJVoucherSelectCallback() {
                @Override
                public void onCancel() {//不使用福利券
                    //福利币
                    welfareMoneyText.setText("");
                    welfareId = 0;//福利币选中的id
                    //金额重置
                    priceText.setText("¥" + price);
                    displayPrice = "¥" + price;
                }

                @Override
                public void onClickFlj(Payment.ListBean.WelfareStampsListBean item) {//使用福利券

                    //金额重置
                    priceText.setText("¥" + price);
                    displayPrice = "¥" + price;

                    voucherMoneyText.setText("-￥" + 0);
                    welfareMoneyText.setText("+" + item.getMoney() + "平台币");//显示平台福利
                    welfareId = item.getId();//福利币选中的id
                    ticketId = 0;//代金券选中的id
                    // Clears the voucher picker's selection so the voucher and the welfare coupon
                    // are not both marked as chosen.
                    VoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);//取消平台代金劵的使用
                }
            }).show(HSSDK.getA().getFragmentManager(), "FLVoucherDiagFragmen");
        } else {
            SdkUtils.showToast("当前无可用福利劵");
        }
    }

    /**
     * Requires context from onCreate and payment, price and orderName from setData. Every view is
     * found by its resource name through ResourceIds, so renaming an id in the layout breaks the
     * lookup here.
     */
    public final void bindViews(View v) {
        priceText = v.findViewById(ResourceIds.getViewId(context, "tv_price"));
        priceText.setText("¥" + price);
        displayPrice = "¥" + price;
        paymentList = v.findViewById(ResourceIds.getViewId(context, "list_view"));
        closeButton = v.findViewById(ResourceIds.getViewId(context, "iv_close"));
        TextView extInfoView = v.findViewById(ResourceIds.getViewId(context, "extinfo"));

        voucherCountText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_num"));
        voucherCountStrText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_num_str"));

        welfareCountText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_num_fl"));
        voucherMoneyText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_youhui_moner"));

        welfareCountStrText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_num_fl_str"));
        welfareMoneyText = (TextView) v.findViewById(ResourceIds.getViewId(context, "tv_youhui_money_fl"));

        payButton = v.findViewById(ResourceIds.getViewId(context, "tv_pay"));

        scanButton = v.findViewById(ResourceIds.getViewId(context, "tv_saoma"));
        voucherLayout = v.findViewById(ResourceIds.getViewId(context, "ll_voucher"));
        welfareLayout = v.findViewById(ResourceIds.getViewId(context, "ll_flj"));

        // Each coupon section is hidden when its list is empty. The count text shows the list
        // size, for example "3" for three vouchers.
        if (payment != null && payment.getList().getVoucherNewList() != null && payment.getList().getVoucherNewList().size() > 0) {
            voucherCountText.setText(payment.getList().getVoucherNewList().size() + "");
            voucherLayout.setVisibility(View.VISIBLE);
        } else {
            voucherCountText.setText("0");
            voucherLayout.setVisibility(View.GONE);
        }

        if (payment != null && payment.getList().getWelfareStampsList().size() > 0) {
            welfareCountText.setText(payment.getList().getWelfareStampsList().size() + "");
            welfareLayout.setVisibility(View.VISIBLE);
        } else {
            welfareCountText.setText("0");
            welfareLayout.setVisibility(View.GONE);
        }
        voucherCountText.setOnClickListener(this);
        welfareCountText.setOnClickListener(this);
        voucherCountStrText.setOnClickListener(this);
        welfareCountStrText.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The extinfo view shows orderName, not the extInfo field.
        extInfoView.setText(orderName);
        // A new adapter is built on each bind. Its firstLoad flag therefore starts true again
        // every time the view is recreated.
        MyPayBaseAdapter myPayBaseAdapter = new MyPayBaseAdapter();
        paymentList.setAdapter(myPayBaseAdapter);
        payButton.setOnClickListener(this);
    }

    public Context context;
    public String uid;
    public String serverId;
    public String sign;
    public String extInfo;
    public String orderName;
    /**
     * Reads the payment method list live on each call. The items' checked flags are the selection
     * state that submitPayment later scans.
     */
    public class MyPayBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return payment.getList().getPaymentMethodList().size();
        }

        @Override
        public Payment.ListBean.PaymentMethodListBean getItem(int position) {
            return payment.getList().getPaymentMethodList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Methods 2 and 3 are exclusive: picking one unchecks every other method and enables
         * scanning. Methods 555 and 888 toggle their own flag, uncheck 2 and 3, and clear any
         * coupons through resetSelection, but they leave each other checked. For example, tapping
         * 555 and then 888 leaves both checked, and submitPayment sends that combination as
         * "555,888". Any other id changes no flags and only redraws the list.
         */
        public final void selectPaymentMethod(Payment.ListBean.PaymentMethodListBean item) {
            int checkedId = item.getId();
            switch (checkedId) {
                case 3:
                case 2: {
                    scanSelected = true;
                    scanButton.setBackgroundResource(ResourceIds.getDrawableId(context, "cdk_text_bg_saoma"));
                    selectedPayType = -1;
                    item.setChecked(true);
                    for (Payment.ListBean.PaymentMethodListBean d : payment.getList().getPaymentMethodList()) {
                        if (d.getId() != item.getId()) {
                            d.setChecked(false);
                        }
                    }
                }
                break;
                case 555: {
                    selectedPayType = 555;
                    resetSelection();
                    for (Payment.ListBean.PaymentMethodListBean d : payment.getList().getPaymentMethodList()) {
                        AdLogger.logDebug("遍历：" + d.getId());
                        if (d.getId() == 2) {
                            d.setChecked(false);
                        }
                        if (d.getId() == 3) {
                            d.setChecked(false);
                        }
                        if (d.getId() == 555) {
                            if (d.isChecked()) d.setChecked(false);
                            else d.setChecked(true);
                        }
                    }
                }
                break;
                case 888: {
                    selectedPayType = 888;
                    resetSelection();
                    for (Payment.ListBean.PaymentMethodListBean d : payment.getList().getPaymentMethodList()) {
                        AdLogger.logDebug("遍历：" + d.getId());
                        if (d.getId() == 2) {
                            d.setChecked(false);
                        }
                        if (d.getId() == 3) {
                            d.setChecked(false);
                        }
                        if (d.getId() == 888) {
                            if (d.isChecked()) d.setChecked(false);
                            else d.setChecked(true);
                        }
                    }
                }
                break;
            }
            // Redraws every row so each checkbox is set again from its item's checked flag.
            notifyDataSetChanged();
        }

        /**
         * Lets the first recommended row be auto-selected only once for this adapter.
         */
        public boolean firstLoad = true;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(getActivity(), "list_item_payment_dialog"), null);
            }
            final Payment.ListBean.PaymentMethodListBean item = getItem(position);
            final ImageView logo = convertView.findViewById(ResourceIds.getViewId(context, "iv_logo"));
            logo.setTag(item.getLogo());
            TextView name = convertView.findViewById(ResourceIds.getViewId(context, "tv_name"));
            final CheckBox checkBox = convertView.findViewById(ResourceIds.getViewId(context, "check_box"));

            TextView recommend = (FreeText) convertView.findViewById(ResourceIds.getViewId(context, "tv_recommend"));
            TextView total = (FreeText) convertView.findViewById(ResourceIds.getViewId(context, "tv_total"));


            // The old listener is removed before setChecked below. Otherwise a recycled row would
            // call selectPaymentMethod for the item it showed before.
            checkBox.setOnCheckedChangeListener(null);
            Glide.with(context)
                    .load(item.getLogo())
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // 列表复用时只给仍对应此图标地址的视图设置图片
                            String tag = logo.getTag().toString();
                            if (item.getLogo().equals(tag)) {
                                logo.setImageDrawable(resource);
                            }
                        }
                    });

            name.setText(item.getName());
            checkBox.setChecked(item.isChecked());

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPaymentMethod(item);
                }
            };
            convertView.findViewById(ResourceIds.getViewId(context, "container")).setOnClickListener(clickListener);
            // Attached after the checked state is restored, so only user changes and the posted
            // auto-check below reach selectPaymentMethod.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectPaymentMethod(item);
                }
            });

            int visibility = item.getRec() == 1 ? View.VISIBLE : View.GONE;
            recommend.setVisibility(visibility);
            // The post runs after getView returns, when the listener above is already attached.
            // The auto-check therefore goes through selectPaymentMethod just as a user tap would.
            // firstLoad is cleared only after a recommended row is met.
            if (firstLoad) {
                if (item.getRec() == 1) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            checkBox.setChecked(true);
                        }
                    });
                    firstLoad = false;
                }

            }
            // The balance line appears only for methods whose total is non-null; otherwise it is
            // hidden.
            if (item.getTotal() != null) {
                total.setVisibility(View.VISIBLE);
                total.setTextColor(0xff888888);
                total.setBackgroundColor(0xffffffff);
                total.setText("余额:" + item.getTotal());
            } else {
                total.setVisibility(View.GONE);
            }
            return convertView;
        }


    }

    /**
     * Returns the page to the full price with no coupon and disables scanning. Both pickers'
     * selections are cleared so their next opening shows nothing chosen.
     */
    public final void resetSelection() {
        scanSelected = false;
        scanButton.setBackgroundResource(ResourceIds.getDrawableId(context, "cdk_text_bg_saoma_gray"));
        priceText.setText("¥" + price);
        displayPrice = "¥" + price;
        welfareId = 0;
        ticketId = 0;
        welfareMoneyText.setText("");
        voucherMoneyText.setText("-￥" + 0);
        FLVoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);
        VoucherDiagFragmen.getOrCreateInstance().setSelectedId(0);

    }

    /**
     * Returns this so it can be chained before show. displayPrice is set here without the "¥"
     * prefix; bindViews replaces it with the prefixed form.
     */
    public PayDiagFragmen setData(Payment payment, String price, String serverId, String uid, String sign, String extInfo, String orderName) {
        this.payment = payment;
        this.price = price;
        this.displayPrice = price;
        this.serverId = serverId;
        this.uid = uid;
        this.sign = sign;
        this.extInfo = extInfo;
        this.orderName = orderName;
        return this;
    }

    /**
     * Drawing into the display cutout is enabled only on API 28 and above, but the immersive flags
     * are set on every version. The dialog must be non-null and have a window, or requireNonNull
     * throws.
     */
    public static void setFullScreen(final Dialog dialog) {
        if (Build.VERSION.SDK_INT >= 28) {// Android P 以上
            if (dialog != null && dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 入刘海区
                window.setAttributes(lp);
            }
        }
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * ticketId and welfareId are sent as given, with 0 meaning no coupon. prices is the
     * undiscounted amount; totalAmount is the displayed amount, passed on only to the scan-code
     * dialog.
     */
    public final void requestPayment(String uid, String serverId, String prices, String sign, String extInfo, String orderName, int ticketId, int welfareId, final String payType, final String totalAmount) {
        HttpRequest request = HttpRequest.create("https://www.sdk-pay.example/mobile/GamePay/commonPay");


        request.addParam("uid", uid);
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("server_id", serverId);
        request.addParam("amount", prices);
        request.addParam("order_name", orderName);
        request.addParam("extinfo", extInfo);
        request.addParam("sign", sign);

        request.addParam("ticket_id", ticketId);
        request.addParam("welfare", welfareId);

        request.addParam("pay_type", payType);

        // The way is matched by payType's first part. The checks are independent ifs, not else-ifs.
        final String mainType = payType.split(",")[0];
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                // Pay types containing 555 or 888 open no further screen, so the server message is
                // the only feedback the user gets.
                if (payType.contains("555") || payType.contains("888")) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show(msg);
                }
                try {
                    // For types 2 and 3, an empty pay_info shows the server message and stops.
                    // Otherwise PayActivity opens with the returned url and the order id.
                    if (mainType.equals("2")) {//微信H5页面支付
                        CommPay cp = new Gson().fromJson(data, CommPay.class);
                        if (TextUtils.isEmpty(cp.getPay_info())) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show(msg);
                            return;
                        }
                        context.startActivity(new Intent(context, PayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("oid", cp.getOid()).putExtra("pay_type", "wxPay").putExtra("amount", prices).putExtra("order_name", orderName).putExtra("url", cp.getPay_info()));
                    }
                    if (mainType.equals("3")) {//支付宝H5页面支付
                        CommPay cp = new Gson().fromJson(data, CommPay.class);
                        if (TextUtils.isEmpty(cp.getPay_info())) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show(msg);
                            return;
                        }
                        context.startActivity(new Intent(context, PayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("oid", cp.getOid()).putExtra("pay_type", "AliPay").putExtra("amount", prices).putExtra("order_name", orderName).putExtra("url", cp.getPay_info()));
                    }

                    if (mainType.equals("4")) {// 支付宝扫码
                        CommPay cp = new Gson().fromJson(data, CommPay.class);

                        if (TextUtils.isEmpty(cp.getPay_info())) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show(msg);
                            return;
                        }
                        // The static flag is set before show, so a second response cannot open
                        // another scan-code dialog while one is already up.
                        if (PaySaoMaDiagFragment.dialogShowing) return;
                        PaySaoMaDiagFragment.dialogShowing = true;
                        PaySaoMaDiagFragment p = new PaySaoMaDiagFragment();
                        p.setPayInfo(prices, "AliPaySM", totalAmount, cp.getPay_info(), orderName, cp.getOid());
                        p.show(HSSDK.getA().getFragmentManager(), "PaySaoMaDiagFragment");
                    }
                    if (mainType.equals("5")) {//微信扫码支付
                        CommPay cp = new Gson().fromJson(data, CommPay.class);
                        if (TextUtils.isEmpty(cp.getPay_info())) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show(msg);
                            return;
                        }
                        if (PaySaoMaDiagFragment.dialogShowing) return;
                        PaySaoMaDiagFragment.dialogShowing = true;
                        PaySaoMaDiagFragment p = new PaySaoMaDiagFragment();
                        p.setPayInfo(prices, "wxPaySM", totalAmount, cp.getPay_info(), orderName, cp.getOid());
                        p.show(HSSDK.getA().getFragmentManager(), "PaySaoMaDiagFragment");
                    }
                } catch (Exception e) {
                    SdkUtils.showTip("当前异常：" + e.getMessage());
                }
            }
        });
    }

    public final void submitPayment(boolean isScanPayment) {
        // selectedId ends as the id of the last checked method in list order. The set counts how
        // many distinct methods are checked.
        Set<Integer> selectedIds = new HashSet<>();
        int selectedId = -1;//支付页面上支付方式选择
        for (Payment.ListBean.PaymentMethodListBean method : payment.getList().getPaymentMethodList()) {
            if (method.isChecked()) {
                selectedId = method.getId();
                selectedIds.add(method.getId());
            }
        }

        int extraId = 0;//选中的券的id
        // Reached, for example, when both 555 and 888 are checked. Both coupon ids are sent as 0
        // and the pay type is the fixed string "555,888".
        if (selectedIds.size() > 1) {//选中了多种支付方式
            requestPayment(uid, serverId, String.valueOf(price), sign, extInfo, orderName, 0, 0, "555,888", displayPrice);
            if (PayDiagFragmen.instance != null) {
                PayDiagFragmen.instance.dismiss();
            }

            return;
        }
        boolean showToast = false;
        AdLogger.logDebug("是否继续运行");
        // With no method checked, the request goes ahead only if an entry in voucherList is
        // checked. Otherwise a toast asks the user to choose, and the dialog stays open.
        if (selectedId == -1) {

            for (Payment.ListBean.VoucherListBean voucher : payment.getList().getVoucherList()) {
                if (voucher.isChecked()) {
                    selectedId = 4;
                    extraId = voucher.getId();//判断选中的券是哪个
                    showToast = true;
                }
            }
            if (!showToast) {
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show("请选择支付方式");
                return;
            }

        } else if (selectedId == 3) {//支付宝支付券
            for (Payment.ListBean.WelfareStampsListBean voucher : payment.getList().getWelfareStampsList()) {
                if (voucher.isChecked()) {
                    extraId = voucher.getId();//判断选中的券是哪个
                }
            }
        } else if (selectedId == 2) {//微信支付券
            for (Payment.ListBean.WelfareStampsListBean voucher : payment.getList().getWelfareStampsList()) {
                if (voucher.isChecked()) {
                    extraId = voucher.getId();//判断选中的券是哪个
                }
            }
        }


        // The welfare check runs after the voucher check and overwrites it. For example, ticketId
        // 7 with no welfare coupon gives "3,666", or "4,666" when scanning. A welfare id gives
        // plain "3", or "4" when scanning.
        if (selectedId == 3) {//支付宝支付时
            String payType = "3";
            if (ticketId != 0) {//支付宝代金券支付
                payType = selectedId + ",666";
            }
            if (welfareId != 0) {//平台福利支付
                payType = selectedId + "";
            }

            if (isScanPayment) {//支付宝扫码支付
                payType = "4";
                if (ticketId != 0) {//支付宝扫码代金券支付
                    payType = "4,666";
                }
                if (welfareId != 0) {//平台福利支付
                    payType = "4";
                }
            }
            requestPayment(uid, serverId, String.valueOf(price), sign, extInfo, orderName, ticketId, welfareId, payType, displayPrice);
        }
        // Same rules as the block above, with 2 and 5 in place of 3 and 4. Without a coupon,
        // scanning gives "5".
        if (selectedId == 2) {

            String payType = "2";//微信支付
            if (ticketId != 0) {//微信代金券支付
                payType = selectedId + ",666";
            }
            if (welfareId != 0) {//平台福利支付
                payType = selectedId + "";
            }

            if (isScanPayment) {//微信扫码支付
                payType = "5";
                if (ticketId != 0) {//微信扫码代金券支付
                    payType = "5,666";
                }
                if (welfareId != 0) {//平台福利支付
                    payType = "5";
                }

            }
            requestPayment(uid, serverId, String.valueOf(price), sign, extInfo, orderName, ticketId, welfareId, payType, displayPrice);
        }


        if (selectedId == 888) {
            // extraId is still 0 on this path, because only the branches for -1, 2 and 3 assign
            // it. Both coupon fields are therefore sent as 0, matching the coupons resetSelection
            // cleared when this method was picked.
            requestPayment(uid, serverId, String.valueOf(price), sign, extInfo, orderName, extraId, extraId, String.valueOf(selectedId), displayPrice);
        }
        if (selectedId == 555) {
            requestPayment(uid, serverId, String.valueOf(price), sign, extInfo, orderName, extraId, extraId, String.valueOf(selectedId), displayPrice);

        }

        // Dismissing runs onDismiss, which zeroes the static coupon ids. The request has already
        // received their values as arguments, and its response later opens the next screen through
        // the stored context.
        if (PayDiagFragmen.instance != null) {
            PayDiagFragmen.instance.dismiss();
        }
    }

}
