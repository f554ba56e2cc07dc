/*
 * Holds an int num and two Strings, orderNum and payType, with getters and setters; num defaults
 * to 0 and the Strings to null.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：待上报订单
 */
public class TTEntry {

    public int num;
    public String orderNum;
    public String payType;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
