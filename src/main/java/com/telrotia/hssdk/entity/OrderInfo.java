/*
 * Holds an order's money and pay_status, both as strings, so money must be parsed before
 * arithmetic and pay_status compared with equals.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：订单查询
 */
public class OrderInfo {
    /*
     * 对应的金额
     */
    public String money;
    /**
     * 支付状态
     */
    public String pay_status;

    public String getMoney() {
        return money;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }
}
