/*
 * Shows a web page in a dialog fragment sized to 80% of the screen. showDialog stores the URL and
 * adds the fragment. onCreateView configures the WebView, exposes WebAppInterface to the page as
 * "hsWanAndroid", writes uid and token cookies for the URL, and then loads it. The back key is
 * swallowed, so only the close image dismisses the dialog. onDestroy removes every cookie from the
 * shared CookieManager.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.zenvario.ResourceIds;
import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.SdkLogger;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class AgreementDialog extends MyDiagFragment {
    public View view;
    public String url;
    public WebView webView, cachedWebView;
    /**
     * Created when the fragment is constructed and bound to that thread's looper. outWeb posts to
     * it because JavaScript bridge calls arrive on a WebView background thread.
     */
    public Handler handler = new Handler();
    public ImageView imageView;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult:", "onActivityResult");

        // Only request code 446 destroys cachedWebView, and only when it is set.
        if (requestCode == 446) {
            if (cachedWebView != null) {
                cachedWebView.destroy();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature has to be requested before the dialog's content is set, so this comes
        // before inflating.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 11:
                        webView.loadUrl(url);
                        break;
                    case 22:
                        webView.loadUrl(url);
                        break;
                    case 33:
                        webView.loadUrl(url);
                        break;
                    case 44:
                        webView.loadUrl(url);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // Returning true for KEYCODE_BACK consumes both the down and up events, so back never
        // closes the dialog; other keys pass on.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        view = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);
        webView = view.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "dialog_webview"));//获取布局中第一个webView
        imageView = view.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "close_web"));

        // Wide viewport plus overview mode fit the page to the dialog width, and zoom stays
        // available through the built-in controls.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        // The app cache, database and geolocation data go into private app directories named
        // "appcache", "databases" and "geolocation".
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setAppCachePath(HSSDK.getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webView.getSettings().setDatabasePath(HSSDK.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        webView.getSettings().setGeolocationDatabasePath(HSSDK.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());

        // The page reaches these methods as window.hsWanAndroid, for example hsWanAndroid.appId().
        webView.addJavascriptInterface(new WebAppInterface(), "hsWanAndroid");

        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode only exists from API 21; compatibility mode lets an HTTPS page
            // load some HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });

        // The cookies are written before loadUrl so that the first request already carries uid and
        // token.
        syncCookies(url);//包括uid,token
        webView.loadUrl(url);//加载url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                SdkLogger.logDebug("ssssssssss", url);
                // Returning the superclass result lets the WebView follow links itself; the
                // override only logs each URL.
                return super.shouldOverrideUrlLoading(view, url);
            }


        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllCookies clears every cookie in the app's shared CookieManager, not just the uid
        // and token set for this page.
        clearCookies();
    }

    @Override
    public void onStart() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = Objects.requireNonNull(getDialog().getWindow());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        Log.e("ScreenUtils:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
        // Multiplying before dividing keeps integer precision. For example, 1080 x 1920 gives 864
        // x 1536.
        lp.width = HSUtil.getScreenWidth() * 8 / 10;
        lp.height = HSUtil.getScreenHeight() * 8 / 10;
        Log.e("ScreenUtils:", lp.width + "===" + lp.height);
        Log.e("ScreenUtils:", HSUtil.dp2px(lp.width) + "===" + HSUtil.dp2px(lp.height));
        Log.e("ScreenUtils:", HSUtil.px2dp(lp.width) + "===" + HSUtil.px2dp(lp.height));

        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        // The attributes are set before super.onStart, which is where the dialog is shown.
        super.onStart();
    }

    /**
     * url must be assigned before the fragment is added, because onCreateView reads it for the
     * cookies and the load. The commit tolerates state loss, so showing late does not throw.
     */
    public void showDialog(FragmentManager manager, String tag, String url) {
        this.url = url;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * On API 21 and above the removal is asynchronous and its result is ignored; older versions
     * use the synchronous call.
     */
    public final void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public void syncCookies(String url) {
        // createInstance must precede CookieSyncManager.getInstance on older platforms; sync then
        // writes the two cookies to storage.
        CookieSyncManager.createInstance(HSSDK.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo hsuserInfo = HSUserInfo.getCurrentUser();
        // Each cookie is set as a "name=value" pair scoped to the page URL, using the current
        // user's uid and token.
        cookieManager.setCookie(url, "uid" + "=" + hsuserInfo.getUid());
        cookieManager.setCookie(url, "token" + "=" + hsuserInfo.getToken());
        CookieSyncManager.getInstance().sync();
    }

    // @JS接口类，提供JS调用的方法
    public class WebAppInterface {

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public void finish() {
            Log.e("finish", "startAnimation");
        }

        @JavascriptInterface
        public void outWeb(String mUrl) {
            // The URL opens in an external browser only when PayActivity.isWebUrl accepts it;
            // otherwise the call does nothing. startActivity is posted to run on the handler's
            // thread.
            if (PayActivity.isWebUrl(mUrl))
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent it = new Intent();
                        it.setAction("android.intent.action.VIEW");
                        it.addCategory(Intent.CATEGORY_BROWSABLE);
                        it.setData(Uri.parse(mUrl));
                        startActivity(it);
                    }
                });
        }

        @JavascriptInterface
        public void updateIcon() {
            Log.e("updateDialog", "updateDialog");
            // Passes 2 to GameDialogFragment.loadCachedIcons so the cached icons reload after the
            // page asks.
            GameDialogFragment.loadCachedIcons(2);
        }
    }

}
