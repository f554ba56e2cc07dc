/*
 * Real-name authentication callback. In both cases it logs which outcome occurred under tag $Test
 * at error level and shows the supplied msg as a toast through ToastUtils.
 */
package com.belvenor.jqgamesdk;

import android.util.Log;

import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.ToastUtils;

/**
 * 实名信息回调
 */
class RealNameResultCallback implements IResult<String> {

    private final MainActivity activity;

    RealNameResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        Log.e("$Test", "realNameAuthentication onSuccess: ");
        ToastUtils.show(msg);
    }

    @Override
    public void onFail(String msg) {
        Log.e("$Test", "realNameAuthentication onFail: ");
        ToastUtils.show(msg);
    }
}
