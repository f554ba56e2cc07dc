package com.belvenor.jqgamesdk.result;

/**
 * 通过悬浮球切换账号监听器
 */

public interface SwitchAccountForFloatBallListener {

    /**
     * 通过悬浮球切换账号
     */
    void onSwitchAccount();
}
