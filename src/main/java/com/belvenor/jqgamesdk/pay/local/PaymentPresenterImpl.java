/*
 * Presenter that turns each payment action into a call on PaymentApi and turns the ResultContent
 * it delivers into calls on PaymentView. The constructor registers itself with the view, so both
 * collaborators must exist before construction. Each request passes an anonymous RxJava Observer
 * in which only onNext and onError do any work. The response code string in the result head
 * decides which view method runs. Platform-currency pay, balance query, Alipay and WeChat pay each
 * map "00000" to their success action and other codes to messages looked up by resource name
 * through AppUtils.
 */
package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 支付Presenter实现
 */

public class PaymentPresenterImpl implements PaymentContract.PaymentPresenter {

    /**
     * Every request goes through this api; it is set once by the constructor and never replaced.
     */
    private PaymentContract.PaymentApi paymentApi;
    private PaymentContract.PaymentView view;

    public PaymentPresenterImpl(PaymentContract.PaymentApi api, PaymentContract.PaymentView view) {
        this.paymentApi = api;
        this.view = view;
        // Hands this presenter to the view during construction, so a null view throws here rather
        // than on the first callback.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void pay(PaymentInfo paymentInfo) {
        paymentApi.pay(paymentInfo, new Observer<ResultContent<JSONObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                // 00000 支付请求发送成功
                // 30064 余额不足
                // 30067 扣币平台币失败
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        view.onPaySuccess();
                        break;
                    case "30064":
                        // Each message text is resolved by resource name through AppUtils at the
                        // moment the callback runs.
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("insufficient_balance", "string")));
                        break;
                    case "30067":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("deduct_platform_currency_fail", "string")));
                        break;
                    default:
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures show the same pay_error text as an unrecognised
                // response code, so the user sees no difference between them.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void queryBalance(String json) {
        paymentApi.queryBalance(json, new Observer<ResultContent<ResultGetPlatformBalanceBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultGetPlatformBalanceBody> resultContent) {
                // Putting the constant first keeps a null code from throwing. Only "00000" updates
                // the view; any other code, like onError, leaves the shown balance as it was and
                // shows no message.
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    String balance = resultContent.getBody().getBalance();
                    String giftCurrency = resultContent.getBody().getGiftCurrency();
                    view.showBalance(balance, giftCurrency);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void payWithAlipay(PaymentInfo paymentInfo) {
        paymentApi.payWithAlipay(paymentInfo, new Observer<ResultContent<ResultAlipayBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultAlipayBody> resultContent) {
                // The body check lets a failure response with no body still reach onPayResult; a
                // "00000" response with no body passes null to startAlipay.
                onPayResult(resultContent.getHead().getResponseCode(), resultContent.getBody() == null ? null : resultContent.getBody().getPayParam());
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Result handler for the Alipay path. "00000" hands the order string to view.startAlipay; any
     * other code is appended directly to the pay_fail text, e.g. code 30064 shows pay_fail
     * followed by 30064. A null code throws from the switch.
     */
    public void onPayResult(String code, String orderInfo) {
        switch (code) {
            case "00000":
                view.startAlipay(orderInfo);
                break;
            default:
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + code);
                break;
        }
    }

    @Override
    public void payWithWechat(PaymentInfo paymentInfo) {
        paymentApi.payWithWechat(paymentInfo, new Observer<ResultContent<ResultWechatPayBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultWechatPayBody> resultContent) {
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        // A "00000" response must carry a body here, because the pay URL is read
                        // from it without a null check.
                        view.openPayUrl(resultContent.getBody().getPayUrl());
                        break;
                    default:
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")) + resultContent.getHead().getResponseCode());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("pay_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
