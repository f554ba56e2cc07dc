/*
 * Holds one payParam string taken from a payment response, with a getter.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 支付宝支付的请求结果
 */
public class ResultAlipayBody {

    public String payParam;

    public String getPayParam() {
        return payParam;
    }
}
