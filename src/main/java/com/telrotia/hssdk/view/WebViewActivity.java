/*
 * Hosts a WebView page opened through start, which passes the url and title as intent extras.
 * onCreate configures the WebView and writes uid, token and mini cookies for the starting url
 * before loading it. It also registers JsBridge under the name hsWanAndroid, so page scripts can
 * ask for user info, open outside links, open further pages or close the activity. Navigations to
 * the starting url's host get the cookies written again, file picks go out through
 * onShowFileChooser and come back in onActivityResult, and onDestroy wipes the cookie store and
 * destroys the WebView.
 */
package com.telrotia.hssdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

public class WebViewActivity extends Activity {


    public WebView webView;
    /**
     * Pending file-chooser callbacks; onActivityResult answers whichever is set and then clears
     * both, so each is answered at most once.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbacks;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted from
     * JsBridge methods, which WebView invokes on its own background thread, run on the UI thread
     * where WebView calls must happen.
     */
    public Handler handler = new Handler();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the one
     * JsBridge.load uses; onCreate reads the title and url extras back.
     */
    public static void start(Context context, String url, boolean isShowBar, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("isShowBar", isShowBar)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("url", url));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 446 finishes this activity, reporting RESULT_OK only when the returning
        // activity did; execution still continues into the file-chooser handling below.
        if (requestCode == 446) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(0);
            }
            finish();
        }


        // Codes 1 and 2 deliver the picked Uri to the page; any non-OK result hands null to the
        // pending callback, whatever the request code, so the page sees the pick as cancelled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(data.getData());
                    }
                    if (fileCallbacks != null) {
                        fileCallbacks.onReceiveValue(new Uri[]{data.getData()});
                    }
                    break;
            }
        } else {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            if (fileCallbacks != null) {
                fileCallbacks.onReceiveValue(null);
            }
        }
        // With both cleared, a later result that arrives while no chooser is open has no callback
        // to answer.
        fileCallback = null;
        fileCallbacks = null;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getApplicationContext(), "activity_webview"));
        webView = findViewById(ResourceIds.getViewId(this, "web_view"));
        titleView = findViewById(ResourceIds.getViewId(this, "title"));
        progressBar = findViewById(ResourceIds.getViewId(this, "progress_bar"));
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置布局算法
        webSettings.setSupportZoom(true); //设置支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        webSettings.setSupportMultipleWindows(false); //不支持多窗口
        // 告诉WebView启用JavaScript执行。默认的是false。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        // getDir creates app-private directories for the cache, database and geolocation stores,
        // and the AppCache size is left unbounded with Long.MAX_VALUE.
        String cacheDirPath = getDir("appcache", Context.MODE_PRIVATE).getPath(); //设置缓存路径
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());

        webSettings.setGeolocationEnabled(true);//设置定位的属性为true
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 支持插件
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDisplayZoomControls(false);
        // Mixed content mode exists only from Lollipop on, hence the version check; with this mode
        // an https page also loads http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (getIntent().getStringExtra("title") != null) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        final String url = getIntent().getStringExtra("url");
        // The cookies are written before loadUrl so the first request for the page already carries
        // them; a missing url extra leaves the WebView blank.
        if (url != null) {
            syncCookies(url);
            webView.loadUrl(url);
        }
        // Page scripts reach JsBridge as window.hsWanAndroid, and only its @JavascriptInterface
        // methods are callable from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "hsWanAndroid");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links on the starting url's host get the login cookies; returning the
                // default result lets the WebView load the link itself.
                if (isSameHost(url)) {
                    syncCookies(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored for onActivityResult and the chooser is started with
                // request code 2; returning true tells the WebView that the app will answer the
                // callback itself.
                fileCallbacks = filePathCallback;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    startActivityForResult(fileChooserParams.createIntent(), 2);

                }
                return true;
            }

        });
        findViewById(ResourceIds.getViewId(this, "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCookies wipes every cookie in the app-wide CookieManager, not only the uid and
        // token that syncCookies wrote.
        clearCookies();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Writes three cookies for the given url: the current login uid, the current user's token and
     * mini=1. CookieSyncManager.sync then pushes them to storage on older platforms, where the
     * manager needs an explicit sync.
     */
    public void syncCookies(String url) {
        CookieSyncManager.createInstance(HSSDK.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Log.e("synCookies", HSLoginInfo.getCurrentLoginInfo().getUid() + "---");
        cookieManager.setCookie(url, "uid=" + HSLoginInfo.getCurrentLoginInfo().getUid());
        cookieManager.setCookie(url, "token=" + HSUserInfo.getCurrentUser().getToken());
        cookieManager.setCookie(url, "mini=1");
        CookieSyncManager.getInstance().sync();
    }

    public final void clearCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, removeAllCookies runs asynchronously and its callback here does
        // nothing; older versions use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    protected boolean isSameHost(String url) {
        String start = getIntent().getStringExtra("url");
        if (url == null || start == null) return false;
        String host = Uri.parse(start).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Object exposed to page JavaScript; its methods that touch the WebView or launch an outside
     * link post to handler, because they are invoked off the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public int miniVersion() {
            return 1;
        }

        @JavascriptInterface
        public void getAppUserInfo() {
            // Serializes the current login info with Gson and calls the page's callUser function
            // with that JSON as an object-literal argument, but only while the page shown is on
            // the starting host.
            HSLoginInfo user = HSLoginInfo.getCurrentLoginInfo();
            final String userJs = new Gson().toJson(user);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSameHost(webView.getUrl())) {
                        webView.loadUrl("javascript:callUser(" + userJs + ");");
                    }
                }
            });

        }

        @JavascriptInterface
        public void finish() {
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void noticeRedVoucher() {
            Log.d("ADManagerr", "TEST noticeRedVoucher WebViewActivity");
        }

        @JavascriptInterface
        public void outWeb(String url) {
            // Ignores any url that PayActivity.isWebUrl rejects; otherwise it opens the url in an
            // outside app through a VIEW intent in the browsable category, launched on the UI
            // thread.
            if (!PayActivity.isWebUrl(url))
                return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void load(String url) {
            // Opens another WebViewActivity on top, using HSSDK's activity as the context and an
            // empty title.
            WebViewActivity.start(HSSDK.getActivity(), url, true, "");
        }

        @JavascriptInterface
        public void gotowallet() {
            // gotowallet and toUserPage both open WalletAct.
            startActivity(new Intent(HSSDK.getActivity(), WalletAct.class));
        }


        @JavascriptInterface
        public void toUserPage() {
            startActivity(new Intent(HSSDK.getActivity(), WalletAct.class));
        }

        @JavascriptInterface
        public void intoGame(String devid) {

        }
    }
}
