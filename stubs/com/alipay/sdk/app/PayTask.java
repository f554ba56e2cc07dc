// Stand-in for Alipay SDK's PayTask (billing). The real AAR is not used: its PayTask needs the library's own
// generated R class and reports to Alipay's hosts. This one answers unpaid: no page URL is intercepted and payV2 answers 6001 (not paid),
// unless a test's own call to setResultForTest gives the result code to hand back.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testResultCode;

    public PayTask(Activity activity) {
    }

    public static void setResultForTest(String resultCode) {
        testResultCode = resultCode;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResultCode == null ? "6001" : testResultCode);
        return result;
    }

    public synchronized boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        if (testResultCode == null) return false;
        H5PayResultModel result = new H5PayResultModel();
        result.setResultCode(testResultCode);
        callback.onPayResult(result);
        return true;
    }
}
