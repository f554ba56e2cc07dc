/*
 * Declares the SDK's server API for Retrofit. Each method is a POST to a path under jq/ that
 * carries the whole request as a RequestBody and returns an RxJava Observable emitting the
 * response wrapped in ResultContent. The type inside ResultContent decides how the converter
 * parses each payload. The base URL is supplied when Retrofit creates the service.
 */
package com.belvenor.jqgamesdk.request;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultAlipayBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.bean.result.ResultWechatPayBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 网络请求接口（RetrofitUtils 使用，每个方法一个路径）
 */
public interface RequestService {

    @POST("jq/init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    @POST("jq/fusionLogin")
    Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@Body RequestBody body);

    @POST("jq/addOrder")
    Observable<ResultContent<ResultAddOrderBody>> addOrder(@Body RequestBody body);

    /**
     * Typed as JSONObject, so the payload stays generic JSON instead of a result class; the same
     * holds for every JSONObject endpoint here.
     */
    @POST("jq/sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

    @POST("jq/payCheck")
    Observable<ResultContent<ResultPayCheckBody>> payCheck(@Body RequestBody body);

    /**
     * Login and registration bodies come from RequestFactory.createLoginRequest and
     * visitorRegisterRequest, each a flat map of strings.
     */
    @POST("jq/login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("jq/checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    @POST("jq/register")
    Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

    @POST("jq/checkRealNameAuthStatus3")
    Observable<ResultContent<ResultCheckRealNameAuthBody3>> checkRealNameAuthStatus3(@Body RequestBody body);

    @POST("jq/getVerificationCode")
    Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

    @POST("jq/bindPhone")
    Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

    @POST("jq/sendUserBehavior")
    Observable<ResultContent<JSONObject>> sendUserBehavior(@Body RequestBody body);

    @POST("jq/sendGameTime")
    Observable<ResultContent<JSONObject>> sendGameTime(@Body RequestBody body);

    /**
     * Takes a body keyed by cpBillNo, such as RequestFactory.buildOrderStatusRequest builds.
     */
    @POST("jq/getOrderStatus")
    Observable<ResultContent<JSONObject>> getOrderStatus(@Body RequestBody body);
    @POST("jq/realNameAuth")
    Observable<ResultContent<JSONObject>> realNameAuth(@Body RequestBody body);

    /**
     * Platform-currency payment; PaymentApiImpl sends it the same addOrderBody JSON as the Alipay
     * and WeChat routes, each to its own path.
     */
    @POST("jq/pay")
    Observable<ResultContent<JSONObject>> pay(@Body RequestBody body);

    @POST("jq/queryBalance")
    Observable<ResultContent<ResultGetPlatformBalanceBody>> queryBalance(@Body RequestBody body);

    @POST("jq/payWithAlipay")
    Observable<ResultContent<ResultAlipayBody>> payWithAlipay(@Body RequestBody body);

    @POST("jq/payWithWechat")
    Observable<ResultContent<ResultWechatPayBody>> payWithWechat(@Body RequestBody body);
}
