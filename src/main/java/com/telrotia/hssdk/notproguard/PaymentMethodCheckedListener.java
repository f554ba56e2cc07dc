/*
 * Passes any checkbox state change on a payment-method row to
 * PaymentMethodAdapter.onPaymentMethodClicked for that row's bean. isChecked is ignored, so
 * unchecking the box also selects the method. getView detaches this listener before restoring
 * state.
 */
package com.telrotia.hssdk.notproguard;

import android.widget.CompoundButton;

import com.telrotia.hssdk.entity.Payment;

public class PaymentMethodCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PaymentMethodAdapter paymentAdapter;
    public final Payment.ListBean.PaymentMethodListBean paymentMethod;

    public PaymentMethodCheckedListener(PaymentMethodAdapter paymentAdapter, Payment.ListBean.PaymentMethodListBean paymentMethod) {
        this.paymentAdapter = paymentAdapter;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PaymentMethodAdapter.onPaymentMethodClicked(paymentAdapter, paymentMethod);
    }
}
