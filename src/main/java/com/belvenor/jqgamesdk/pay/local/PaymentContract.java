package com.belvenor.jqgamesdk.pay.local;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;

import io.reactivex.Observer;

import org.json.JSONObject;

import sdk.callback.Startable;

/**
 * Ties the local payment screen together. The view gets its presenter through setPresenter and
 * forwards button choices to it. PaymentApi sends each request and delivers the result to an
 * RxJava observer. The view methods are the outcomes the screen can show: success, a message, the
 * balance, an Alipay order string or a pay URL.
 */
public interface PaymentContract {
    interface PaymentPresenter extends Startable {
        void pay(PaymentInfo paymentInfo);

        /**
         * Takes a complete JSON request body, not a uid.
         */
        void queryBalance(String json);

        void payWithAlipay(PaymentInfo paymentInfo);

        void payWithWechat(PaymentInfo paymentInfo);
    }

    interface PaymentApi {
        void pay(PaymentInfo paymentInfo, Observer<ResultContent<JSONObject>> observer);

        void queryBalance(String json, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer);

        void payWithAlipay(PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayBody>> observer);

        void payWithWechat(PaymentInfo paymentInfo, Observer<ResultContent<ResultWechatPayBody>> observer);
    }

    interface PaymentView {
        void setPresenter(PaymentPresenter presenter);

        void onPaySuccess();

        void showMessage(String message);

        void showBalance(String balance, String giftCurrency);

        /**
         * orderInfo is handed to PayTask.payV2 exactly as received.
         */
        void startAlipay(String orderInfo);

        void openPayUrl(String url);
    }
}
