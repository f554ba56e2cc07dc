/*
 * Builds a Retrofit client over RequestService, with one method per endpoint that takes a JSON
 * string and delivers the parsed ResultContent to an RxJava Observer. Every request body is the
 * URL-encoded JSON text sent with an application/json content type. The call runs on the io
 * scheduler and results arrive on the Android main thread. The chosen base address is rewritten by
 * route, so the scheme, host and port of every call come from the server_base_url string resource.
 * getInstance constructs a new object, with its own OkHttp client, on every call.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求封装
 */

public class RetrofitUtils {

    // 主服务器地址
    public static final String BASE_URL = "http://app.paysdk.example/";
    public Retrofit mRetrofit;
    // 渠道服务器地址
    public static final String BASE_URL_CHANNEL = "http://channelapp.paysdk.example/";
    public static volatile RetrofitUtils sInstance;
    public RequestService mService;

    // 请求网络超时时间（毫秒）
    public static final int TIME_OUT = 8000;

    /**
     * Connect, read and write each get TIME_OUT (8000 ms) separately, so one call can take longer
     * than 8 seconds in total. Gson parses responses into the ResultContent types, and the RxJava2
     * adapter lets RequestService methods return Observables.
     */
    public RetrofitUtils(boolean isMainServer) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(route(isMainServer ? BASE_URL : BASE_URL_CHANNEL))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The generated RequestService implementation that every endpoint method below calls.
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * Nothing is cached; each call builds a new Retrofit and OkHttpClient.
     */
    public static RetrofitUtils getInstance(boolean isMainServer) {
        return new RetrofitUtils(isMainServer);
    }

    /**
     * The no-argument form passes true, the main-server branch.
     */
    public static RetrofitUtils getInstance() {
        return getInstance(true);
    }

    // 所有请求发往 string 资源 server_base_url 指定的服务器（保留路径）
    private static String route(String url) {
        // Copies the scheme, host and port of server_base_url onto the given address and keeps
        // that address's path. Both constants have the path "/", so the result is the
        // server_base_url origin with path "/". HttpUrl.get throws IllegalArgumentException for a
        // malformed value, which aborts construction.
        HttpUrl base = HttpUrl.get(AppUtils.getString(AppUtils.getResourceId("server_base_url", "string")));
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public void addOrder(String body, Observer<ResultContent<ResultAddOrderBody>> observer) {
        // The JSON is URL-encoded before it is wrapped, so the server receives percent-encoded
        // text under a JSON content type. For example, {"a":1} is sent as %7B%22a%22%3A1%7D.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        // subscribeOn(io) runs the HTTP call off the main thread and observeOn(mainThread)
        // delivers callbacks on it, so observers may update views directly.
        mService.addOrder(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * UTF-8 is always supported, so the "" fallback is not reached in practice. A null body makes
     * URLEncoder throw NullPointerException.
     */
    private String encoderJson(String body) {
        try {
            return URLEncoder.encode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void init(String body, Observer<ResultContent<ResultInitBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.init(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fusionLogin(String body, Observer<ResultContent<ResultFusionLoginBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.fusionLogin(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendServer(String body, Observer<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.sendServer(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void payCheck(String body, Observer<ResultContent<ResultPayCheckBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.payCheck(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * From here on, each endpoint uses toBody and subscribe, which repeat the same encoding and
     * threading steps written out in full above.
     */
    public void login(String body, Observer<ResultContent<ResultLoginBody>> observer) {
        subscribe(mService.login(toBody(body)), observer);
    }

    public void checkToken(String body, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        subscribe(mService.checkToken(toBody(body)), observer);
    }

    public void register(String body, Observer<ResultContent<ResultRegisterBody>> observer) {
        subscribe(mService.register(toBody(body)), observer);
    }

    public void checkRealNameAuthStatus3(String body, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer) {
        subscribe(mService.checkRealNameAuthStatus3(toBody(body)), observer);
    }

    public void getVerificationCode(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.getVerificationCode(toBody(body)), observer);
    }

    public void bindPhone(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.bindPhone(toBody(body)), observer);
    }

    public void sendUserBehavior(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.sendUserBehavior(toBody(body)), observer);
    }

    public void sendGameTime(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.sendGameTime(toBody(body)), observer);
    }

    public void getOrderStatus(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.getOrderStatus(toBody(body)), observer);
    }

    public void realNameAuth(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.realNameAuth(toBody(body)), observer);
    }

    public void pay(String body, Observer<ResultContent<JSONObject>> observer) {
        subscribe(mService.pay(toBody(body)), observer);
    }

    public void queryBalance(String body, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        subscribe(mService.queryBalance(toBody(body)), observer);
    }

    public void payWithAlipay(String body, Observer<ResultContent<ResultAlipayBody>> observer) {
        subscribe(mService.payWithAlipay(toBody(body)), observer);
    }

    public void payWithWechat(String body, Observer<ResultContent<ResultWechatPayBody>> observer) {
        subscribe(mService.payWithWechat(toBody(body)), observer);
    }

    private RequestBody toBody(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
    }

    /**
     * The observer's type must match the Observable's element type, the ResultContent of that
     * endpoint's body class.
     */
    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
