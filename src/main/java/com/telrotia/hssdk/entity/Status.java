/*
 * Wraps a single int status with getter and setter; it defaults to 0.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：VIP状态
 */
public class Status {

    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
