/*
 * Carries the message lines shown when claiming a gift fails.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：礼包领取失败
 */
public class GiftError {

    /**
     * An array that is null until set, so check it before reading its length.
     */
    public String[] alertMsg;

    public String[] getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String[] alertMsg) {
        this.alertMsg = alertMsg;
    }
}
