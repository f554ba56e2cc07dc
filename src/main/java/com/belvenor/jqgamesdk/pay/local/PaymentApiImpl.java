/*
 * Implements PaymentApi by handing each call to the matching RetrofitUtils method, passing the
 * caller's observer through unchanged. The three pay routes all send the same addOrderBody JSON
 * built from the PaymentInfo and differ only in endpoint and result type. queryBalance forwards an
 * already built JSON string as is.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 本地支付的请求：平台币支付、查询余额、支付宝、微信
 */
public class PaymentApiImpl implements PaymentContract.PaymentApi {

    @Override
    public void pay(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().pay(RequestFactory.getInstance().addOrderBody(paymentInfo), observer);
    }

    @Override
    public void queryBalance(String json, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        // No body is built here; LocalPayFragment passes the output of payCheckBody.
        RetrofitUtils.getInstance().queryBalance(json, observer);
    }

    @Override
    public void payWithAlipay(PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayBody>> observer) {
        RetrofitUtils.getInstance().payWithAlipay(RequestFactory.getInstance().addOrderBody(paymentInfo), observer);
    }

    @Override
    public void payWithWechat(PaymentInfo paymentInfo, Observer<ResultContent<ResultWechatPayBody>> observer) {
        RetrofitUtils.getInstance().payWithWechat(RequestFactory.getInstance().addOrderBody(paymentInfo), observer);
    }
}
