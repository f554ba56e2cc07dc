/*
 * Reads and writes the protocol-agreement flag in shared preferences under a key looked up from a
 * string resource. When nothing is stored yet, the flag reads as not agreed.
 */
package com.belvenor.jqgamesdk.login.first;

import com.belvenor.jqgamesdk.utils.PrefsManager;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 首次登录页的数据：是否已同意用户协议和隐私政策
 */
public class FirstLoginModel {

    public boolean isAgreed() {
        return PrefsManager.getInstance().getBoolean(getString(getResourceId("key_protocol_agreed", "string")), false);
    }

    public void setAgreed(boolean agreed) {
        PrefsManager.getInstance().putBoolean(getString(getResourceId("key_protocol_agreed", "string")), agreed);
    }
}
