// Stand-in for Alipay SDK's H5PayCallback (the real com.alipay.sdk:alipaysdk-android is not used, see README).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
