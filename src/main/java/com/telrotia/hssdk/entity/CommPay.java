/*
 * Carries a general payment order: the order id and a pay_info string, passed through without
 * parsing.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：通用支付下单
 */
public class CommPay {

    public String oid;
    public String pay_info;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }
}
