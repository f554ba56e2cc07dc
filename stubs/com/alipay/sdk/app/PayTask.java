// Stand-in for Alipay SDK's PayTask (billing). The real AAR is not used: its PayTask needs the library's own
// generated R class and reports to Alipay's hosts. This one answers unpaid: no page URL is intercepted,
// unless a test's own call to setResultForTest gives the result code to hand back.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static String testResultCode;

    public PayTask(Activity activity) {
    }

    public static void setResultForTest(String resultCode) {
        testResultCode = resultCode;
    }

    public synchronized boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        if (testResultCode == null) return false;
        H5PayResultModel result = new H5PayResultModel();
        result.setResultCode(testResultCode);
        callback.onPayResult(result);
        return true;
    }
}
