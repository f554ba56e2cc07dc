/*
 * Holds four int fields and two String fields for one user, each public with a getter and setter;
 * ints default to 0 and Strings to null.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：用户信息
 */
public class UserData {

    /**
     * bindPhone and bindAlipay are ints, not booleans, so any test on them compares numbers.
     */
    public int bindPhone;
    public int bindAlipay;
    public int fcm;
    public int closeBindMobileBtb;
    public String mobile;
    /**
     * coin is a String here, whereas WalletInfo keeps coinTotal as an int.
     */
    public String coin;

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(int bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public int getCloseBindMobileBtb() {
        return closeBindMobileBtb;
    }

    public void setCloseBindMobileBtb(int closeBindMobileBtb) {
        this.closeBindMobileBtb = closeBindMobileBtb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
