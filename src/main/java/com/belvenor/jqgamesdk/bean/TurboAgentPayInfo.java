/*
 * Mutable pay record holding a bill number and the amount as a boxed Double, which stays null
 * until set. It also has a query counter that starts at 0 and changes only through setQueryTimes.
 */
package com.belvenor.jqgamesdk.bean;

public class TurboAgentPayInfo {

    private String cpBillNo;
    private Double orderAmount;
    private int queryTimes = 0;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }
}
