/*
 * Shows a web page in a dialog sized to about three quarters of the screen, with the current
 * user's uid and token set as cookies for that URL before it loads. url is set only in showUrl,
 * before the transaction that later runs onCreateView. Script on the page reaches the app through
 * the hsWanAndroid bridge to read the app id, close the dialog, or hand a web link to an outside
 * app. All cookies are removed by the bridge's finish and again when the fragment is destroyed.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.zenvario.ResourceIds;
import com.telrotia.hssdk.notproguard.HSUtil;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

public class MyDialogWebView extends MyDiagFragment {

    public WebView webView;

    /**
     * Created on the thread that constructs the fragment; JsBridge methods are called off the UI
     * thread, so they post dismiss and startActivity here.
     */
    public Handler handler = new Handler();

    public String url;

    // 清除cookies
    public final void clearCookies() {
        // Removes every cookie in the WebView store, not only those for url; from Lollipop on, the
        // removal is asynchronous and its result is ignored.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the layout is set, as window features must be.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);

        webView = (WebView) view.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "dialog_webview"));

        // webview相关的设置
        webView.setBackgroundColor(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = HSSDK.getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        String databasePath = HSSDK.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        String geolocationDatabasePath = HSSDK.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(geolocationDatabasePath);

        webView.addJavascriptInterface(new JsBridge(), "hsWanAndroid");
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置mixContent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());

        // 同步cookies
        syncCookies(url);
        // 加载网络url
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            private boolean urlOverridden = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (urlOverridden) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                urlOverridden = false;
                super.onPageStarted(view, url, favicon);
            }

            // Loads each navigated URL in this same WebView and returns true, so links are not
            // handed to another app by the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urlOverridden = true;
                view.loadUrl(url);
                return true;
            }
        });
        return view;
    }

    /**
     * Stores the URL first; onCreateView reads it when the committed transaction creates the view.
     */
    public void showUrl(FragmentManager fragmentManager, String string, String urlArg) {
        url = urlArg;
        super.show(fragmentManager, string);
    }

    public class JsBridge {

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void finish() {
            // Cookies are cleared on the bridge thread; only the dismiss is posted to the UI
            // thread.
            clearCookies();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyDialogWebView.this.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void outWeb(final String url) {
            // Only URLs that PayActivity.isWebUrl accepts are opened; others are dropped without
            // any reply to the page.
            if (PayActivity.isWebUrl(url)) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // An ACTION_VIEW intent with the BROWSABLE category lets the system pick
                        // an app that can open the link.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(content_url);
                        startActivity(intent);

                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        android.view.WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        Log.e("ScreenUtils:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());

        // Integer math: on a 1080x1920 screen the width is 810 - 140 = 670 and the height is 1440
        // + 120 = 1560 pixels.
        lp.width = (3 * HSUtil.getScreenWidth() / 4) - 80 * 7 / 4;//通过缩放手机像素得到大致的dialog宽度
        lp.height = (3 * HSUtil.getScreenHeight() / 4) + 30 * 4;//同上得到dialog高度
        lp.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before cookies are cleared, and both run on every destroy even
        // if finish already cleared the cookies.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        clearCookies();
    }

    // 同步cookies
    public void syncCookies(String url) {
        // The legacy sync manager is created first because its getInstance needs a prior
        // createInstance; sync then pushes the two cookies to storage.
        CookieSyncManager.createInstance(HSSDK.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo userInfo = HSUserInfo.getCurrentUser();
        // Each setCookie call sets one name=value pair for url, so uid and token become two
        // separate cookies.
        cookieManager.setCookie(url, "uid=" + userInfo.getUid());
        cookieManager.setCookie(url, "token=" + userInfo.getToken());
        CookieSyncManager.getInstance().sync();
    }
}
