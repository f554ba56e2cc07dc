/*
 * Shows the registration agreement or the privacy guide inside a WebView. A type number passed
 * through newInstance travels in the fragment arguments and is read in onCreate. setupWebView
 * picks the page from it, and for the agreement also from the configured platform string. The
 * close button calls the activity's back handling to leave.
 */
package com.belvenor.jqgamesdk.login.protocol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

//通用协议Fragment，包括会员注册协议和隐私政策
public class ProtocolFragment extends BaseFragment implements View.OnClickListener{
    private WebView contentWebView;
    private TextView closeView;

    //TYPE : 0:进入会员注册协议 其他:隐私保护指引
    private int urlType = 0;

    public static ProtocolFragment newInstance(int type) {
        ProtocolFragment fragment = new ProtocolFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments Bundle so the type survives fragment recreation.
        bundle.putInt("URL_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; without arguments getArguments() returns null
        // here.
        urlType = getArguments().getInt("URL_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_agree","layout"),container,false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View root){
        closeView = (TextView) root.findViewById(getResourceId("common_agree_close","id"));
        contentWebView = (WebView) root.findViewById(getResourceId("common_agree_content_wv","id"));

        setupWebView(root);

        closeView.setOnClickListener(this);
    }

    private void setupWebView(View root){

        // The current platform string is compared with two known platform values; any other value
        // falls back to the default agreement page. A non-zero urlType ignores the platform and
        // loads the privacy page.
        String ywww_type = getString(getResourceId("sdk_platform_yyw", "string"));
        String xqt_type = getString(getResourceId("sdk_platform_xqt", "string"));
        String current_type = getString(getResourceId("sdk_platform_type","string"));
        String url="";
        if(urlType == 0){
            if(current_type.equals(ywww_type)){
                url = "http://ws.partner.example/float/yyw_rule.html";
            }else if(current_type.equals(xqt_type)){
                url = "http://ws.partner.example/float/xqt_rule.html";
            }else {
                url = "http://ws.vendor.example/p/jq_rule.html";
            }
        }else {
            url = "https://web.vendor.example/privacy/index.html";
        }
        contentWebView.loadUrl(url);
        // The pages get JavaScript, script-opened windows and DOM storage.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.requestFocus(View.FOCUS_DOWN);

        contentWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }
        });

        contentWebView.setWebChromeClient(new WebChromeClient(){

        });
        // Installing a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to an external browser.
        contentWebView.setWebViewClient(new WebViewClient(){

        });
    }

    @Override
    public void onClick(View view) {
        // Resource ids are resolved at runtime, so they are compared with if rather than a switch
        // on constants.
        if(view.getId() == getResourceId("common_agree_close","id")){
            getActivity().onBackPressed();
        }
    }
}
