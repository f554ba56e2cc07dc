/*
 * Starts a payment from the PaymentInfo in its intent. When JqGameHandler.loggedIn is true, it
 * hands the order to FusionSdk.createOrder and closes at once. Otherwise it builds a
 * PayCheckPresenter with itself as the view and stays open. The PayCheckView callbacks then fill
 * android.R.id.content: LocalPayFragment when the pay URL is empty, or WebPayFragment with the
 * URL. An error reports failure to GameHandler.payCallBack and finishes.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.pay.local.LocalPayFragment;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import sdk.pay.PayCheckApiImpl;
import sdk.pay.PayCheckPresenter;
import sdk.pay.PayCheckStarter;
import sdk.pay.PayCheckView;

/**
 * 支付入口：创建订单后交给 HSSDK 的支付弹窗(显示在游戏界面上)，本界面随即关闭；
 * SDK 自己的登录(GameHandler)时先查支付地址：有 changePayUrl 开网页支付，否则本地支付
 */
public class PayActivity extends BaseActivity implements PayCheckView {

    /**
     * Intent extra key for the PaymentInfo, also reused as the argument key in openPayUrl's
     * bundle.
     */
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";
    private PaymentInfo paymentInfo;

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        if (!JqGameHandler.loggedIn) {
            // The presenter is not kept in a field; the activity waits for the PayCheckView
            // callbacks below.
            new PayCheckPresenter(this, new PayCheckApiImpl());
            return;
        }
        FusionSdk.getInstance().createOrder(paymentInfo);
        // After createOrder nothing else happens here, so the activity closes immediately.
        finish();
    }

    @Override
    public String getUid() {
        // The pay check runs for the uid held in GameConfig, not the one in paymentInfo.
        return GameConfig.uid;
    }

    @Override
    public void onPayUrlEmpty() {
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), LocalPayFragment.newInstance(paymentInfo), android.R.id.content);
    }

    @Override
    public void openPayUrl(String payUrl) {
        WebPayFragment fragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        // The web page receives both the URL, under the key_pay_url string, and the PaymentInfo,
        // under EXTRA_PAYMENT_INFO.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string")), payUrl);
        bundle.putParcelable(EXTRA_PAYMENT_INFO, paymentInfo);
        fragment.setArguments(bundle);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment, android.R.id.content);
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.show(errorMessage);
        // Failure reaches the game before the activity closes, so the caller hears back on this
        // path too.
        GameHandler.payCallBack.onFail(errorMessage);
        finish();
    }

    @Override
    public void accept(PayCheckStarter starter) {
        // Starts the check at once, on whichever thread calls accept.
        starter.start();
    }
}
