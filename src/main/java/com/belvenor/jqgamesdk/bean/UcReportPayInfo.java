/*
 * Same shape as TurboAgentPayInfo, but the order amount is kept as a String, so it passes through
 * as text with no numeric parsing. The query counter likewise starts at 0 and changes only through
 * its setter.
 */
package com.belvenor.jqgamesdk.bean;

/**
 * UC支付 支付完成上报实体
 */
public class UcReportPayInfo {

    private String cpBillNo;
    private String orderAmount;
    private int queryTimes = 0;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }
}
