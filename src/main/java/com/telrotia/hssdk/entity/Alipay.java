/*
 * Carries an H5 payment order: its order id and the payUrl to open, both plain strings with no
 * checks.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：H5支付下单
 */
public class Alipay {

    public String oid;
    public String payUrl;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
