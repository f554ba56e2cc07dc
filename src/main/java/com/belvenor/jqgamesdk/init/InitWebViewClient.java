/*
 * Sends WebView links that end in .apk to InitActivity.openBrowser, which starts a VIEW intent,
 * and reports them as handled. Any other URL gets the default WebViewClient handling.
 */
package com.belvenor.jqgamesdk.init;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InitWebViewClient extends WebViewClient {
    final InitActivity initActivity;

    InitWebViewClient(InitActivity activity) {
        this.initActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The match is case-sensitive and must be at the very end, so ".APK" or ".apk?x=1" falls
        // through.
        if (url.endsWith(".apk")) {
            this.initActivity.openBrowser(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
