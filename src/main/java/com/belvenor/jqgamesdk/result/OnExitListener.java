package com.belvenor.jqgamesdk.result;

/**
 * 退出游戏监听器
 */
public interface OnExitListener {

    /**
     * 确认退出游戏
     */
    void onExit();
}
