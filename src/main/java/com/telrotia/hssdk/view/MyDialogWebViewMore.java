package com.telrotia.hssdk.view;

import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrotia.hssdk.notproguard.HSUtil;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import com.gamesdk.core.util.MainThreadUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.ResourceIds;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;
import com.alipay.sdk.app.PayTask;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.TimeFloatMore;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;

import java.util.Objects;

public class MyDialogWebViewMore extends MyDiagFragment {

    /**
     * Set to this in onCreateView and used by the background thread in closeDialog to call
     * dismiss, so it is null until the view has been created.
     */
    public MyDialogWebViewMore instance;
    /**
     * Bound to the looper of the thread that constructs the fragment; the JS bridge methods and
     * the pay WebView client post UI work through it instead of touching views from their own
     * threads.
     */
    public Handler handler = new Handler();

    public MyDialogWebViewMore() {
    }

    public WebView webView;
    public ImageView imageView;
    /**
     * Supplied by showActivity; every size, animation and report calculation below dereferences it
     * without a null check.
     */
    public TimeFloatMore.ActivityData activityData;
    public View rootView;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("onActivityResult:", "onActivityResult");
        // 446 is the request code showPayPage uses when it launches the weixin pay intent, so this
        // branch runs when the user returns from that app; the hidden pay WebView is destroyed and
        // the visible page is reloaded through PAYWX.
        if (requestCode == 446) {
            if (loadingWebView != null) {
                loadingWebView.destroy();
            }
            reloadHandler.sendEmptyMessage(PAYWX);
        }
    }

    public String url;
    public WebView loadingWebView;
    /**
     * Message codes for reloadHandler: START_URI is sent on an Alipay cancel, PAYZFB on an Alipay
     * success and PAYWX after the weixin activity returns; every code currently leads to the same
     * reload of url.
     */
    private static final int START_URI = 11;
    private static final int NGACTION = 22;
    private static final int PAYZFB = 33;
    private static final int PAYWX = 44;
    /**
     * Created in onCreateView, so it is null before the view exists; payment callbacks that arrive
     * earlier would have nothing to post to.
     */
    public Handler reloadHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns; requesting it later throws.
        Objects.requireNonNull(
                getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 收到支付结果后重新加载页面
        reloadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == START_URI) {
                    webView.loadUrl(url);
                } else if (msg.what == NGACTION) {
                    webView.loadUrl(url);
                } else if (msg.what == PAYZFB) {
                    webView.loadUrl(url);
                } else if (msg.what == PAYWX) {
                    webView.loadUrl(url);
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
        // 返回键关闭弹窗
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
                return false;
            }
        });
        // The layout and the view ids below are resolved by name at runtime through ResourceIds,
        // so they must exist in the host app's resources.
        rootView = inflater.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "my_dialog_activity"), container, false);
        Log.e("ScreenUtils1:", activityData.getPosition_left()+"==="+activityData.getPosition_top());
        // Grows the dialog from zero to full size around its center over 500 ms.
        rootView.startAnimation(createScaleAnimation(true));
        instance = this;
        webView = (WebView) rootView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "dialog_webview"));
        imageView = (ImageView) rootView.findViewById(ResourceIds.getViewId(HSSDK.getActivity(), "close_web"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        // A fully transparent background means only the page's own content is drawn inside the
        // dialog window.
        webView.setBackgroundColor(0x00000000);
        // 禁止显示滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollContainer(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        //启用或禁用缓存访问方式
        webSettings.setAppCacheEnabled(true);
        //设置支持DOM Storage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存位置
        webSettings.setAppCachePath(HSSDK.getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        //设置数据库存储目录
        webSettings.setDatabasePath(HSSDK.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        //设置定位的数据库存储目录
        webSettings.setGeolocationDatabasePath(HSSDK.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // The page reaches the WebAppInterface methods through a global object named hsWanAndroid.
        webView.addJavascriptInterface(new WebAppInterface(), "hsWanAndroid"); // 供js调用
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });

        // Cookies are written before the first load so the initial request already carries uid and
        // token.
        setCookies(url); // cookie设置

        webView.loadUrl(url); // 页面加载

        // 拦截支付链接，交给支付页面处理
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SdkLogger.logDebug("ssssssssss", new Object[]{url});
                // Payment pages are recognised by query-string substrings. A match opens the link
                // in the hidden pay WebView and keeps the visible page where it is; any other link
                // is left to the default handling.
                if (url.contains("?ct=alipay&ac=pay") || url.contains("?ct=gamePay&ac=wxWapDoPay")) {
                    showPayPage(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        return rootView;
    }


    /**
     * Destroys the visible WebView and then removes every cookie held by the shared CookieManager,
     * not only the uid and token set here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        clearCookies();
    }


    @Override
    public void onStart() {
        DisplayMetrics outMetrics = new DisplayMetrics();//获取屏幕宽高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        WindowManager.LayoutParams params = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
        //这里可以根据不同的分辨率进行宽高的设值
        Log.e("ScreenUtils:", HSUtil.getScreenWidth() + "===" + HSUtil.getScreenHeight());
        // Width and height are percentages of the screen, and integer math multiplies before
        // dividing: a screen width of 1080 px with open_width 75 gives 1080 * 75 / 100 = 810 px,
        // and any remainder is truncated.
        params.width = HSUtil.getScreenWidth() * activityData.getOpen_width() / 100;
        params.height = HSUtil.getScreenHeight() * activityData.getOpen_height() / 100;
        Log.e("ScreenUtils:", params.width + "===" + params.height);
        Log.e("ScreenUtils:", HSUtil.px2dp(params.width) + "===" + HSUtil.px2dp(params.height));
        Log.e("ScreenUtils:", HSUtil.dp2px(params.width) + "===" + HSUtil.dp2px(params.height));
        params.gravity = Gravity.CENTER;

        // The attributes are applied before super.onStart, which is where DialogFragment shows the
        // dialog, so it appears at the final size.
        getDialog().getWindow().setAttributes(params);

        super.onStart();
    }

    /**
     * Static entry point that lets other code start the payment flow for a given dialog instance.
     */
    public static void startPayFromUrl(MyDialogWebViewMore myDialogWebViewActivity, String url) {
        myDialogWebViewActivity.showPayPage(url);
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance, which otherwise throws. Each
     * setCookie call stores one name=value pair for the url's host, and the sync pushes the values
     * to storage on platforms that still use the sync manager.
     */
    public void setCookies(String url) {
        /**
         * 初始化 cookie，同步非持久性 cookie
         */
        CookieSyncManager.createInstance(HSSDK.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo info = HSUserInfo.getCurrentUser();
        cookieManager.setCookie(url, "uid=" + info.getUid());
        cookieManager.setCookie(url, "token=" + info.getToken());
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Starts the shrink animation, works out how long the dialog was open and how it was opened,
     * optionally posts that to the monitor URL, then dismisses once the animation's 500 ms have
     * passed.
     */
    public final void closeDialog() {
        rootView.startAnimation(createScaleAnimation(false));

        UserServerInfo userServerInfo = UserServerInfo.getCurrentServerInfo();
        //自定义动画播放完动画退出
        int type_num = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // The open moment is read as epoch milliseconds under the key uid_activityId_openTimeMore
        // and turned into whole seconds: opened 120,500 ms ago gives 120 s.
        long all_time = PrefsStore.getInstance().getLong(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityData.getActivity_id() + "_openTimeMore");
        long end_time = (currentTimeMillis - all_time) / 1000;
        // Less than a full second truncates to 0, so the duration is raised to 1 and the report
        // never carries zero.
        if (end_time == 0) {
            end_time = 1;
        }
        // Unlike the time and count keys, this flag key has no uid prefix. When it is true,
        // type_num stays 0; otherwise the stored open count for this user and activity is
        // reported.
        boolean type = PrefsStore.getInstance().getBoolean(activityData.getActivity_id() + "_openTypeMore", false);
        Log.e("open_startTime", "all_time：" + all_time);
        Log.e("open_startTime", "end_time：" + end_time);
        Log.e("open_startTime", "type：" + type);
        if (!type) {
            type_num = PrefsStore.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getUid() + "_" + activityData.getActivity_id() + "_openTypeNumMore");
        }
        Log.e("open_startTime", "type_NUM：" + type_num);

        // The report is posted only when monitoring is switched on (is_monitor_click == 1) and a
        // URL is set; the response is only logged and does not delay closing.
        if (activityData.getIs_monitor_click() == 1 && !activityData.getMonitor_click_url().equals("")) {
            HttpRequest request = HttpRequest.create(activityData.getMonitor_click_url());
            request.addParam("activity_id", activityData.getActivity_id());
            request.addParam("open_type", type_num);
            request.addParam("open_time", end_time + "");
            request.addParam("roleLevel", userServerInfo.getRoleLevel());
            request.addParam("roleId", userServerInfo.getRoleId());
            request.addParam("roleName", userServerInfo.getRoleName());
            request.addParam("serverId", userServerInfo.getServerId());
            request.post2(new ResponseHandler() {
                @Override
                public void onSuccess(final String url, final String responseString) {
                    Log.e("diaTimeFloat", url + "--" + responseString);
                }
            });
        }

        // Sleeps for the 500 ms the close animation lasts, then dismisses, so the shrink animation
        // is visible before the window goes away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                instance.dismiss();
            }
        }).start();


    }


    /**
     * Entry point for showing the dialog: url and activityData are stored before the fragment is
     * added so the lifecycle callbacks find them. commitAllowingStateLoss still commits after the
     * host's state has been saved, but then this transaction is not restored.
     */
    public void showActivity(FragmentManager manager, String tag, TimeFloatMore.ActivityData activityData) {
        this.url = activityData.getUrl();
        this.activityData = activityData;
        FragmentTransaction ft = manager.beginTransaction();
        //将当前的Fragment加入到FragmentManager 并为其添加一个标记 然后提交
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * 创建弹窗的缩放动画
     *
     * @return
     */
    public final ScaleAnimation createScaleAnimation(boolean isOpen) {
        // The values are computed only for the log line. With position_top "60", a screen height
        // of 1920 and height "50", the divisor is 1920 * 0.5 - 120 = 840 and top is about 7.14,
        // logged as 0.07. A non-numeric string makes parseFloat throw.
        float top = Float.parseFloat(activityData.getPosition_top()) / (HSUtil.getScreenHeight() * (Float.parseFloat(activityData.getHeight()) / 100) - 120) * 100;
        float left = Float.parseFloat(activityData.getPosition_left()) / (HSUtil.getScreenWidth() * (Float.parseFloat(activityData.getWidth()) / 100) - 140) * 100;
        Log.e("ScreenUtils1:", "+++" + Math.round(top) / 100F + "+++" + Math.round(left) / 100F + "+++" + isOpen);

        ScaleAnimation scaleAnimation;
        // Opening scales from 0 to 1 and closing from 1 to 0. Both pivot at the view's center (0.5
        // relative to itself) and last 500 ms.
        if (isOpen) {
            /**
             * 第一个参数fromX为动画起始时X坐标上的伸缩尺寸
             * 第2个参数toX为动画结束时X坐标上的伸缩尺寸。
             * 第3个参数fromY为动画起始时Y坐标上的伸缩尺寸
             * 第4个参数toY为动画结束时Y坐标上的伸缩尺寸。
             * pivotXType为动画在X轴相对于物件位置类型
             * pivotXValue表示动画在X轴相对于物件位置类型的位置
             * pivotYType为动画在Y轴相对于物件位置类型
             * pivotYValue动画在Y轴相对于物件位置类型的位置
             */
            scaleAnimation = new ScaleAnimation(0, 1, 0F, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
                    , ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);//设置动画持续时间
        } else {
            scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
        }
        return scaleAnimation;
    }

    /**
     * Clears the shared cookie store: Lollipop and later use the asynchronous removeAllCookies
     * with a callback that does nothing, and older versions use the synchronous removeAllCookie.
     */
    public final void clearCookies() {
        /**
         * 清除 cookie
         */
        CookieManager cookieManager = CookieManager.getInstance();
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




    /**
     * The WebView calls these bridge methods on its own background thread, not the main thread,
     * which is why finish and outWeb post their UI work to handler.
     */
    public class WebAppInterface {
        /**
         * 获取appid
         */
        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        /**
         * 退出WebView
         */
        @JavascriptInterface
        public void finish() {
            Log.e("finish", "startAnimation");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            });
        }

        /**
         * 跳转到第三方浏览器
         */
        @JavascriptInterface
        public void outWeb(final String url) {
            // Empty URLs and any scheme other than http or https are ignored without feedback;
            // accepted URLs open in an external app through a browsable ACTION_VIEW intent.
            if (!TextUtils.isEmpty(url)) {
                final Uri content_url = Uri.parse(url);
                final String scheme = content_url.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * 更新浮标
         */
        @JavascriptInterface
        public void updateIcon() {
            Log.e("updateDialog", "updateDialog");
            // Runs directly on the bridge thread, without posting to handler.
            GameDialogFragment.loadCachedIcons(2);
        }
    }

    /**
     * Shows a loading dialog and loads the payment URL in a new, fully transparent WebView that
     * this method does not attach to any layout. Its client then decides between the weixin
     * intent, Alipay interception or ordinary loading. The instance is kept in loadingWebView so
     * onActivityResult can destroy it.
     */
    public final void showPayPage(String url) {
        final AlertDialog mLoadingDialog = new AlertDialog.Builder(HSSDK.getA(), ResourceIds.getStyleId(HSSDK.getActivity(), "LoadingDialog")).setView(
                ResourceIds.getLayoutId(HSSDK.getA(), "dialog_loading")).create();
        mLoadingDialog.show();
        loadingWebView = new WebView(HSSDK.getActivity());
        loadingWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingWebView.setAlpha(0f);
        WebSettings webSettings = loadingWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        //启用或禁用缓存访问方式
        webSettings.setAppCacheEnabled(true);
        //设置支持DOM Storage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存位置
        webSettings.setAppCachePath(HSSDK.getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        //设置数据库存储目录
        webSettings.setDatabasePath(HSSDK.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        //设置定位的数据库存储目录
        webSettings.setGeolocationDatabasePath(HSSDK.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadingWebView.setWebViewClient(new WebViewClient() {

            // Once the weixin intent has been launched, later HTTP errors from this WebView no
            // longer cancel the flow or show a failure.
            public boolean weixinPayStarted = false;

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                SdkLogger.logDebug("ssssssss", new Object[]{"onReceivedHttpError:" + request.toString()});

                // Only errors on the main document, and only before the weixin launch, close the
                // loading dialog, destroy the pay WebView and show a failure toast; errors on
                // sub-resources are ignored.
                if (!weixinPayStarted && request.isForMainFrame()) {
                    mLoadingDialog.cancel();
                    loadingWebView.destroy();
                    SdkUtils.showToast("支付失败，请重试");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SdkLogger.logDebug(new Object[]{"ssssssss", url});
                // A weixin pay link is handed to the system as an activity started for result with
                // code 446; the outcome is picked up in onActivityResult.
                if (url.startsWith("weixin://wap/pay?")) {
                    weixinPayStarted = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivityForResult(intent, 446);
                    mLoadingDialog.cancel();
                    return true;
                }

                // Every other URL is offered to Alipay's interceptor. It returns true when it
                // takes over the payment; its result callback may arrive off the main thread,
                // hence MainThreadUtil.post.
                PayTask alipay = new PayTask(HSSDK.getA());
                boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        MainThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                // Result code 6001 shows a cancel toast and sends START_URI; 9000
                                // shows a success toast and sends PAYZFB. Any other code shows
                                // nothing and does not reload the page.
                                if ("6001".equals(result.getResultCode())) {
                                    SdkUtils.showToast("支付取消");
                                    Message message = new Message();
                                    message.what = START_URI;
                                    message.obj = "支付取消";
                                    reloadHandler.sendMessage(message);
                                } else if ("9000".equals(result.getResultCode())) {
                                    SdkUtils.showToast("支付成功");
                                    Message message = new Message();
                                    message.what = PAYZFB;
                                    message.obj = "支付成功";
                                    reloadHandler.sendMessage(message);

                                }
                            }
                        });

                    }
                });

                // After interception the loading dialog is closed and the hidden WebView is
                // destroyed through a posted task, not from inside its own client callback.
                if (isIntercepted) {
                    mLoadingDialog.cancel();
                    final WebView payView = view;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            payView.destroy();
                        }
                    });
                    return true;
                }

                // URLs that are not intercepted keep loading in the hidden WebView, so redirects
                // pass through this method again until one of the checks above matches.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        loadingWebView.setWebChromeClient(new WebChromeClient() {
        });
        loadingWebView.loadUrl(url);
    }

}
