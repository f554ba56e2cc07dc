/*
 * Captures an order's money, context, pay type, channel, order id, notify URL and remark. When
 * onDone fires, it posts money and HSSDK.getAppid() to the payment-list endpoint. The reply goes
 * to a PaymentListCallbackA that holds this request, which is how the captured fields reach the
 * pay dialog without being sent to the server.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;

import c.g.a.network.HttpRequest;
import app.zenvario.ActionCallback;

public final class PaymentListRequestA implements ActionCallback {

    public final Context context;
    public final String money;
    public final String payType;
    public final String orderId;
    public final int channel;
    public final String notifyUrl;
    public final String remark;

    public PaymentListRequestA(String money, Context context, String payType, int channel, String orderId, String notifyUrl, String remark) {
        this.money = money;
        this.context = context;
        this.payType = payType;
        this.channel = channel;
        this.orderId = orderId;
        this.notifyUrl = notifyUrl;
        this.remark = remark;
    }

    @Override
    public void onDone() {
        HttpRequest req = HttpRequest.create("https://www.sdk.example/mobile/appGame/getPaymentList");
        // money is already a String, so appending "" leaves it unchanged, except that a null money
        // is sent as the text "null".
        req.addParam("money", money + "");
        req.addParam("appId", HSSDK.getAppid());
        req.post2(new PaymentListCallbackA(this));
    }
}
