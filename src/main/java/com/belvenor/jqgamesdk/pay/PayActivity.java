package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.fusion.FusionSdk;

/**
 * 支付入口：创建订单后交给 HSSDK 的支付弹窗(显示在游戏界面上)，本界面随即关闭
 */
public class PayActivity extends BaseActivity {

    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentInfo paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        FusionSdk.getInstance().createOrder(paymentInfo);
        finish();
    }
}
