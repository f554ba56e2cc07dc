/*
 * Opens a WebViewActivity page through its own intent and replaces the WebViewClient. The new
 * client shows the progress bar while a page loads. It keeps http(s) links inside the WebView and
 * hands every other scheme to an outside app. Cookies are synced only for urls that isSameHost
 * accepts.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.zenvario.SdkUtils;

/**
 * 活动网页（可含支付链接）：同WebViewActivity，非http(s)链接（weixin://、alipays://）交给外部应用，
 * 返回结果由WebViewActivity的446处理。
 */
public class HSWebActivityPay extends WebViewActivity {

    public static void start(Context context, String title, String url, int type) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context.
        context.startActivity(new Intent(context, HSWebActivityPay.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces whatever client the parent installed. The
        // parent's webView and progressBar are therefore already created.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (isSameHost(url)) {
                        syncCookies(url);
                    }
                    // false lets the WebView load the http(s) url itself.
                    return false;
                }
                try {
                    // Any non-http(s) url goes to an outside app. If no app takes the scheme,
                    // startActivityForResult throws and the toast below is shown.
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 446);
                } catch (Exception e) {
                    SdkUtils.showToast("未安装支付应用");
                }
                // true stops the WebView from trying to load a scheme it cannot handle, in both
                // the success and failure cases.
                return true;
            }
        });
    }
}
