package com.belvenor.jqgamesdk.result;

/**
 * 切换账号(退出登录)监听器
 */
public interface SwitchAccountListener {

    /**
     * 退出登录
     */
    void onLogout();
}
