package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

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

    public RetrofitUtils(boolean isMainServer) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(isMainServer ? BASE_URL : BASE_URL_CHANNEL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(RequestService.class);
    }

    public static RetrofitUtils getInstance(boolean isMainServer) {
        return new RetrofitUtils(isMainServer);
    }

    public void addOrder(String body, d.a.q<ResultContent<ResultAddOrderBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.addOrder(requestBody).subscribeOn(d.a.e0.a_2.b())
                .observeOn(d.a.v.b.a_2.a())
                .subscribe(observer);
    }

    private String encoderJson(String body) {
        try {
            return URLEncoder.encode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void init(String body, d.a.q<ResultContent<ResultInitBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.init(requestBody).subscribeOn(d.a.e0.a_2.b())
                .observeOn(d.a.v.b.a_2.a())
                .subscribe(observer);
    }

    public void fusionLogin(String body, d.a.q<ResultContent<ResultFusionLoginBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.fusionLogin(requestBody).subscribeOn(d.a.e0.a_2.b())
                .observeOn(d.a.v.b.a_2.a())
                .subscribe(observer);
    }

    public void sendServer(String body, d.a.q<ResultContent<JSONObject>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.sendServer(requestBody).subscribeOn(d.a.e0.a_2.b())
                .observeOn(d.a.v.b.a_2.a())
                .subscribe(observer);
    }

    public void payCheck(String body, d.a.q<ResultContent<ResultPayCheckBody>> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(body));
        mService.payCheck(requestBody).subscribeOn(d.a.e0.a_2.b())
                .observeOn(d.a.v.b.a_2.a())
                .subscribe(observer);
    }
}
