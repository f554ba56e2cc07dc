/*
 * Dialog fragment that loads a page in a WebView under a title bar; the caller configures it with
 * the chained setTitle and setUrl calls before showing it. onCreate stores the instance in the
 * static current field, and initViews and syncCookies read their Activity from that field, so
 * onCreate must run before them. The current user's uid and token are set as cookies before the
 * start URL loads and again for each same-host link. Dismissal removes all cookies and destroys
 * the WebView. Page scripts call into the app through JsBridge, registered as hsWanAndroid.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.TextView;

import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class WebHsWin extends MyDiagFragment {

    /**
     * Holds the instance that most recently ran onCreate. It is not cleared on dismissal.
     */
    public static WebHsWin current;
    public String url;
    public String title;
    public WebView webView;
    public TextView titleView;
    /**
     * The handler is bound to the thread that constructed the fragment. outWeb posts to it because
     * JavaScript interface calls arrive on a WebView background thread.
     */
    public Handler handler = new Handler();

    public WebHsWin setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebHsWin setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * This sets uid and token cookies for the given URL and then syncs them. It requires
     * HSUserInfo.getCurrentUser() to return a user and current to be attached to an Activity.
     */
    public void syncCookies(String url){
        CookieSyncManager.createInstance(current.getActivity()) ;
        CookieManager cm = CookieManager.getInstance() ;
        cm.setAcceptCookie(true) ;
        HSUserInfo hui = HSUserInfo.getCurrentUser();
        cm.setCookie(url,"uid="+hui.getUid());
        cm.setCookie(url,"token="+hui.getToken());
        CookieSyncManager.getInstance().sync() ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable set to false, back presses and outside touches do not close the dialog.
        // Only iv_back and JsBridge.finish dismiss it.
        setCancelable(false);

        current = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The no-title feature is requested before the content view is inflated, because a window
        // feature cannot be requested after content has been added.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity())
                .inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"act_web_win"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This removes every cookie in the shared CookieManager, not only the ones syncCookies
        // set. The WebView is then cleared and destroyed, and ToastHelper.webShown is reset to
        // false.
        this.clearCookies();
        webView.clearCache(true);
        webView.destroy();
        ToastHelper.webShown = false;
    }

    // initlize the all view.
    public final void initViews(@NonNull View view) {
        view.findViewById(ResourceIds.getViewId(getActivity(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebHsWin.this.dismiss();
            }
        });
        titleView = view.findViewById(ResourceIds.getViewId(getActivity(), "title"));

        // The title is optional; when it is empty, the title view keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        webView = view.findViewById(ResourceIds.getViewId(getActivity(), "web_view"));
        WebSettings s = webView.getSettings();
        s.setAllowFileAccess(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
        s.setSupportMultipleWindows(false);
        s.setAppCacheEnabled(true);
        s.setDomStorageEnabled(true);

        s.setJavaScriptEnabled(true);
        s.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        s.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 启用地理定位
        s.setGeolocationEnabled(true);
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation paths are private app directories created through
        // the Activity held in current.
        s.setAppCachePath(current.getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        s.setDatabasePath(current.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        s.setGeolocationDatabasePath(current.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // Pages reach the JsBridge methods through the global object hsWanAndroid.
        webView.addJavascriptInterface(new JsBridge(),"hsWanAndroid");
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // http与https混用权限，此处是启用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (isSameHost(s)) {
                    syncCookies(s);
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // The cookies are set before loadUrl so that the first request already carries uid and
        // token.
        syncCookies(this.url);
        webView.loadUrl(this.url);
    }

    /**
     * Hosts are compared case-insensitively, so "Shop" and "shop" match. The result is false if
     * either URL is empty or the start URL has no host.
     */
    private boolean isSameHost(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(this.url)) {
            return false;
        }
        String baseHost = Uri.parse(this.url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    public final void clearCookies(){
        CookieManager manager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, cookies are removed asynchronously and the callback does nothing.
            // Older versions use the synchronous removeAllCookie.
            manager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    // a callback which is executed when the cookies have been removed
                }
            });
        } else {
            manager.removeAllCookie();
        }
    }

    public class JsBridge{
        @JavascriptInterface
        public String appId(){
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public int getVersion(){
            // HSSDK.getVer() must be a plain integer string; any other text makes parseInt throw
            // inside this bridge call.
            return Integer.parseInt(HSSDK.getVer());
        }

        @JavascriptInterface
        public void noticeRedVoucher(){
            Log.d("ADManagerr","TEST noticeRedVoucher WebHsWin");
        }

        @JavascriptInterface
        public void gotowallet(){
        }

        @JavascriptInterface
        public void finish(){
            WebHsWin.this.dismiss();
        }

        @JavascriptInterface
        public void setTitles(String v){
        }

        @JavascriptInterface
        public void load(String v){
        }

        @JavascriptInterface
        public void goToBag(){
        }

        @JavascriptInterface
        public void outWeb(@NonNull String url){
            // Only URLs that PayActivity.isWebUrl accepts are opened. The handler posts a
            // browsable VIEW intent, which hands the URL to another app such as a browser.
            if(PayActivity.isWebUrl(url)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
