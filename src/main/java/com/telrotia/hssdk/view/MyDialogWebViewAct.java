/*
 * showDialog forwards the manager, tag and url to MyDialogWebView.showUrl.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;

import com.telrotia.hssdk.entity.GameIcon;

/**
 * 悬浮菜单中类型1的图标打开的网页弹窗，与MyDialogWebView相同。
 */
public class MyDialogWebViewAct extends MyDialogWebView {

    public void showDialog(FragmentManager fragmentManager, String tag, String url, GameIcon.Icon icon) {
        showUrl(fragmentManager, tag, url);
    }
}
