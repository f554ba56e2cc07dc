/*
 * Payment result callback that only logs. onSuccess and onFail both write msg with a "CP " prefix
 * under the same $payResult tag, so the two outcomes differ only in the message text.
 */
package com.belvenor.jqgamesdk;

import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.Logger;

/**
 * 支付结果回调
 */
class CpPayResultCallback implements IResult<String> {
    private final MainActivity activity;

    CpPayResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        Logger.logInfo("$payResult", "CP " + msg);
    }

    @Override
    public void onFail(String msg) {
        Logger.logInfo("$payResult", "CP " + msg);
    }
}
