/*
 * Holds the pay-check reply body, whose only field is a payment link string that stays null until
 * set.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 支付校验的请求结果
 * 标识 root body
 */
public class ResultPayCheckBody {

    //支付链接
    public String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }

    public void setChangePayUrl(String changePayUrl) {
        this.changePayUrl = changePayUrl;
    }
}
