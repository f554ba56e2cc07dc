// Stand-in for Alipay SDK's H5PayResultModel (the real com.alipay.sdk:alipaysdk-android is not used, see README).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
