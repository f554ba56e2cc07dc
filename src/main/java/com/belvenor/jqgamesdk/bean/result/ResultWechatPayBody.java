/*
 * Holds one payUrl string from a payment response, with a getter.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 微信支付的请求结果
 */
public class ResultWechatPayBody {

    public String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
