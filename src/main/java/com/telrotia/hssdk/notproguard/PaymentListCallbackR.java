/*
 * Handles the payment-list reply for a PaymentListRequestR. onSuccess parses the JSON body into a
 * Payment and passes it to HSSDK.showPayDialogtest, together with the order details the request
 * captured.
 */
package com.telrotia.hssdk.notproguard;

import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Payment;

public class PaymentListCallbackR extends ResponseHandler {

    public final PaymentListRequestR request;

    public PaymentListCallbackR(PaymentListRequestR request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String s, String place) {
        Payment payment = new Gson().fromJson(s, Payment.class);
        // channel is an int, so appending "" turns it into the string the dialog call takes, e.g.
        // 3 becomes "3".
        HSSDK.showPayDialogtest(request.context, payment, request.money, request.payType, request.channel + "", request.orderId, request.notifyUrl, request.remark);
    }
}
