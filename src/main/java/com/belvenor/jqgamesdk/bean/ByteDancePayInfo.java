/*
 * Holds five payment fields that are given at construction and have getters only, plus a query
 * counter that starts at 0 and changes only through setQueryTimes.
 */
package com.belvenor.jqgamesdk.bean;

/**
 * 字节跳动付费上报信息，查询次数只通过 setter 改变
 */
public class ByteDancePayInfo {

    private String contentType;
    private String contentName;
    private String contentId;
    /**
     * Stored as given; no rounding or unit conversion happens here.
     */
    private int currencyAmount;
    private String cpBillNo;
    private int queryTimes = 0;

    public ByteDancePayInfo(String contentType, String contentName, String contentId, int currencyAmount, String cpBillNo) {
        this.contentType = contentType;
        this.contentName = contentName;
        this.contentId = contentId;
        this.currencyAmount = currencyAmount;
        this.cpBillNo = cpBillNo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    /**
     * Callers count by reading getQueryTimes and writing back the new value, e.g. reading 2 and
     * then calling setQueryTimes(3).
     */
    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }
}
