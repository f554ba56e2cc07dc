/*
 * Holds a single claimed CDK code string, which is null until set.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：领取CDK
 */
public class CDK {

    public String cdkCode;

    public String getCdkCode() {
        return cdkCode;
    }

    public void setCdkCode(String cdkCode) {
        this.cdkCode = cdkCode;
    }
}
