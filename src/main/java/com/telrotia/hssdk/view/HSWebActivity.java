/*
 * start forwards to WebViewActivity.start, reordering the arguments to (url, true, title).
 */
package com.telrotia.hssdk.view;

import android.content.Context;

/**
 * 客服/SVIP网页：与WebViewActivity同一页面（标题 + WebView + uid/token cookies）。
 */
public class HSWebActivity extends WebViewActivity {

    public static void start(Context context, String title, String url) {
        WebViewActivity.start(context, url, true, title);
    }
}
