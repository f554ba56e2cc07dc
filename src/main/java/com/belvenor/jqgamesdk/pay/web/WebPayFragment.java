/*
 * Fragment that shows a payment page in a WebView and finishes its host activity when the page
 * asks to return to the game. onCreate builds payUrl from the arguments, onCreateView inflates the
 * layout and binds the views, and onActivityCreated configures the WebView and loads payUrl, so
 * bindViews must run before initWebView. Links starting with weixin:, alipays: or alipay are
 * handed to another app through a VIEW intent instead of being loaded. Both the close button and
 * the return link finish the whole activity rather than only removing the fragment.
 */
package com.belvenor.jqgamesdk.pay.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.AppUtils;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页支付
 */

public class WebPayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns a fragment with no arguments; the caller must set them before onCreate, which reads
     * getArguments() without a null check.
     */
    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }
    public Button closeButton;
    public WebView webView;
    /**
     * Full address loaded by initWebView, built once in onCreate.
     */
    public String payUrl;
    /**
     * Only set on the non-bank-card path; it stays null when the bank-card flag is true.
     */
    public PaymentInfo paymentInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppUtils.getResourceId("fragment_web_pay", "layout"), container, false);
        // setOnTouchListener needs a View.OnTouchListener, so this fragment must get that
        // interface through BaseFragment.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // 是否是网银支付
        if (bundle.getBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_bank_card_web_pay", "string")), false)) {
            payUrl = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string")));
        } else {
            paymentInfo = bundle.getParcelable("paymentInfo");
            // If urlEncode falls back to its empty result, the page is requested with an empty
            // jsonData value.
            payUrl = getArguments().getString(AppUtils.getString(AppUtils.getResourceId("key_pay_url", "string"))) + "?jsonData=" + urlEncode(RequestFactory.getInstance().webPayBody(paymentInfo));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the view whose id matches close_btn, resolved by name, closes the page; other
        // clicks are ignored.
        if (view.getId() == AppUtils.getResourceId("close_btn", "id")) {
            closePage();
        }
    }

    /**
     * Must run on the inflated layout before initWebView, which dereferences webView; it also
     * routes close button clicks to onClick.
     */
    public final void bindViews(View view) {
        webView = view.findViewById(AppUtils.getResourceId("pay_wv", "id"));
        closeButton = view.findViewById(AppUtils.getResourceId("close_btn", "id"));
        closeButton.setOnClickListener(this);
    }

    public final void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Only shouldOverrideUrlLoading adds behaviour; the other overrides just call the default
        // implementations.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact match with the return_game string closes the page. Returning true
                // stops the WebView from loading that URL.
                if (url.equals(AppUtils.getString(AppUtils.getResourceId("return_game", "string")))) {
                    closePage();
                    return true;
                }
                // 微信、支付宝支付交给客户端处理
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getHostActivity(WebPayFragment.this).startActivity(new Intent("android.intent.action.VIEW", Uri
                                .parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getToastActivity(WebPayFragment.this), "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // All other URLs get the default handling and load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(payUrl);
    }

    /**
     * Form-encodes the text as UTF-8, so spaces become '+'. UTF-8 is a standard charset that Java
     * always supports, so the empty-string fallback is not reached in practice.
     */
    public final String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void closePage() {
        // Finishes the entire activity returned by getActivity(), which is null once the fragment
        // is detached.
        getActivity().finish();
    }

    public static void closeFragment(WebPayFragment linkSDKWebFragment) {
        linkSDKWebFragment.closePage();
    }

    /**
     * getHostActivity and getToastActivity return the same activity field inherited from
     * BaseFragment; the anonymous WebViewClient reaches it through them.
     */
    public static Activity getHostActivity(WebPayFragment linkSDKWebFragment) {
        return linkSDKWebFragment.activity;
    }

    public static Activity getToastActivity(WebPayFragment linkSDKWebFragment) {
        return linkSDKWebFragment.activity;
    }
}
