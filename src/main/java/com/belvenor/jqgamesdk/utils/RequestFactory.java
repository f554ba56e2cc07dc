/*
 * Builds the JSON request bodies for the server API. Each public method fills a body, either a
 * typed request bean or an ordered string map. build wraps that body in a ReqContent with a header
 * filled afresh from SdkConstants, GameConfig, SdkConfig and the device, then serialises it with
 * Gson. The header is read on every call, so the token, timestamp and network flag reflect the
 * moment the body is built. getInstance, get and builder all return the same shared instance.
 */
package com.belvenor.jqgamesdk.utils;

import android.os.Build;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.req.ReqContent;
import com.belvenor.jqgamesdk.bean.req.ReqHeader;
import com.belvenor.jqgamesdk.bean.req.ReqSendServerBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendUserBehaviorBody;
import com.belvenor.jqgamesdk.bean.req.ReqWebPayBody;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.fusion.body.ReqAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ReqFusionLoginBody;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import sdk.config.SdkConstants;

/**
 * 生成 RetrofitUtils 各接口的请求体：JSON 文本 {head: ReqHeader, body}。
 * 原 DataEncryptor / RequestParamsBuilder：encrypt(RoleInfo) = roleInfoBody，encrypt(Long,String) = fusionLoginBody，
 * encrypt(PaymentInfo) = addOrderBody（下单）/ webPayBody（网页支付），encrypt(String) = payCheckBody，buildInitParams = initBody。
 */
public class RequestFactory {
    private static final RequestFactory INSTANCE = new RequestFactory();
    /**
     * One Gson instance reused for every body this factory builds.
     */
    private final Gson gson = new Gson();

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public static RequestFactory get() {
        return INSTANCE;
    }

    public static RequestFactory builder() {
        return INSTANCE;
    }

    private String build(Object body) {
        ReqHeader head = new ReqHeader();
        head.appId = SdkConstants.appId;
        head.channelId = SdkConstants.channelId;
        head.adId = SdkConstants.adId;
        head.adFlag = SdkConstants.adFlag;
        head.sdkVersion = SdkConstants.sdkVersionCode;
        head.gameVersion = SdkConstants.versionTag;
        head.token = GameConfig.token;
        // Milliseconds since the epoch, as text, taken when the body is built.
        head.timestamp = String.valueOf(System.currentTimeMillis());
        head.imei = SdkConfig.deviceId;
        head.osType = "android";
        head.osInfo = DeviceInfo.getOsVersion();
        head.model = Build.MODEL;
        // "1" when ConnectionStateUtils reports a connection, otherwise "0".
        head.networkType = ConnectionStateUtils.isConnected() ? "1" : "0";
        ReqContent<Object> content = new ReqContent<>();
        content.setHead(head);
        content.setBody(body);
        // Produces {"head":{...},"body":{...}}; Gson leaves out null fields by default, so unset
        // header values are omitted.
        return gson.toJson(content);
    }

    /**
     * Pairs consecutive arguments as key and value in insertion order; for example, map("uid",
     * "42") gives a body of {"uid":"42"}, and a repeated key keeps its first position but takes
     * the later value.
     */
    private String map(String... keyValues) {
        Map<String, String> body = new LinkedHashMap<>();
        // Stops while i + 1 is still inside the array, so an unpaired last argument is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        return build(body);
    }

    public String initBody() {
        return map("androidId", SdkConfig.androidId, "deviceId", SdkConfig.deviceId);
    }

    public String roleInfoBody(RoleInfo roleInfo) {
        ReqSendServerBody body = new ReqSendServerBody();
        body.setGameServerId(roleInfo.getGameServerId());
        body.setRoleLev(roleInfo.getRoleLev());
        body.setRoleName(roleInfo.getRoleName());
        body.setUid(roleInfo.getUid());
        return build(body);
    }

    public String fusionLoginBody(Long time, String uToken) {
        ReqFusionLoginBody body = new ReqFusionLoginBody();
        // String.valueOf turns a null Long into the text "null".
        body.setTime(String.valueOf(time));
        body.setU_token(uToken);
        return build(body);
    }

    /**
     * Copies every order field from PaymentInfo unchanged; all three local pay routes send this
     * same body.
     */
    public String addOrderBody(PaymentInfo info) {
        ReqAddOrderBody body = new ReqAddOrderBody();
        body.setProductId(info.productId);
        body.setServerId(info.serverId);
        body.setServerName(info.serverName);
        body.setRoleId(info.roleId);
        body.setRoleName(info.roleName);
        body.setRoleLevel(info.roleLevel);
        body.setCpBillNo(info.cpBillNo);
        body.setUid(info.uid);
        body.setOrderAmount(info.orderAmount);
        body.setExtraInfo(info.extraInfo);
        body.setSubject(info.subject);
        body.setRemark(info.remark);
        return build(body);
    }

    public String webPayBody(PaymentInfo info) {
        ReqWebPayBody body = new ReqWebPayBody();
        body.setCpBillNo(info.cpBillNo);
        body.setServerId(info.serverId);
        body.setRoleName(info.roleName);
        body.setUid(info.uid);
        // Unlike the order body, this one takes the user name from GameConfig.account and has no
        // product id, server name, role id or role level.
        body.setUserName(GameConfig.account);
        body.setOrderAmount(info.orderAmount);
        body.setExtraInfo(info.extraInfo);
        body.setSubject(info.subject);
        body.setRemark(info.remark);
        body.setIsApp("1");
        return build(body);
    }

    /**
     * payCheckBody, realNameAuthBody, gameTimeBody and createCheckTokenRequest produce identical
     * {"uid": uid} bodies; only the endpoint tells them apart.
     */
    public String payCheckBody(String uid) {
        return map("uid", uid);
    }

    public String verificationCodeBody(String phone, String smsType) {
        return map("phone", phone, "smsType", smsType);
    }

    public String bindPhoneBody(String account, String phone, String code) {
        return map("account", account, "phone", phone, "code", code);
    }

    public String userBehaviorBody(String behavior) {
        return build(new ReqSendUserBehaviorBody(GameConfig.uid, behavior));
    }

    public String realNameAuthBody(String uid) {
        return map("uid", uid);
    }

    public String realNameSubmitBody(String uid, String realName, String idCard) {
        return map("uid", uid, "realName", realName, "idCard", idCard);
    }

    /**
     * This method and realNameStatusRequest both return realNameAuthBody's result.
     */
    public String createRealNameAuthRequest(String uid) {
        return realNameAuthBody(uid);
    }

    public String realNameStatusRequest(String uid) {
        return realNameAuthBody(uid);
    }

    public String gameTimeBody(String uid) {
        return map("uid", uid);
    }

    public String createLoginRequest(String account, String pwd, String type) {
        return map("account", account, "pwd", pwd, "type", type);
    }

    public String createCheckTokenRequest(String uid) {
        return map("uid", uid);
    }

    public String visitorRegisterRequest(String account, String pwd, String registerType, String phone) {
        return map("account", account, "pwd", pwd, "registerType", registerType, "phone", phone);
    }

    public String buildOrderStatusRequest(String cpBillNo) {
        return map("cpBillNo", cpBillNo);
    }
}
