package com.telrotia.hssdk.notproguard;

import android.content.Intent;

/**
 * QQ 登录的 onActivityResult 转发
 */
public interface OnTencentResult {

    void result(int requestCode, int resultCode, Intent data);
}
