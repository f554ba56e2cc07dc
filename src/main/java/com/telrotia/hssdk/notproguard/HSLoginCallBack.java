/*
 * onDismiss has an empty default body, so implementers may omit it.
 */
package com.telrotia.hssdk.notproguard;

/**
 * 登录回调：登录成功、失败，登录窗关闭
 */
public interface HSLoginCallBack {

    void onSuccess(HSLoginInfo info);

    void onFailed();

    default void onDismiss() {
    }
}
