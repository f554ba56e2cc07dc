/*
 * Two no-argument button callbacks; implementers must provide both.
 */
package com.telrotia.hssdk.notproguard;

/**
 * 宿主回调：退出游戏按钮、注销按钮
 */
public interface HSSDKCallBack {

    void onExistBtnClick();

    void onLogOutBtnClick();
}
