/*
 * Passes a tap anywhere on a payment-method row's container to
 * PaymentMethodAdapter.onPaymentMethodClicked with the bean it was built for, the same path the
 * row's checkbox takes.
 */
package com.telrotia.hssdk.notproguard;

import android.view.View;

import com.telrotia.hssdk.entity.Payment;

public class PaymentMethodClickListener implements View.OnClickListener {

    public final PaymentMethodAdapter paymentAdapter;
    public final Payment.ListBean.PaymentMethodListBean paymentMethod;

    public PaymentMethodClickListener(PaymentMethodAdapter paymentAdapter, Payment.ListBean.PaymentMethodListBean paymentMethod) {
        this.paymentAdapter = paymentAdapter;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onClick(View v) {
        PaymentMethodAdapter.onPaymentMethodClicked(paymentAdapter, paymentMethod);
    }
}
