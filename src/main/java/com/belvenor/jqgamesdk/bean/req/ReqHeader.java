/*
 * Header half of a ReqContent. It covers app and channel identity, a token, a timestamp and check
 * value, SDK and ad fields, and device details. All sixteen fields are public Strings with no
 * defaults, so any field not assigned stays null. Each accessor pair reads and writes the same
 * public field, so direct assignment and setters are interchangeable.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * 请求头
 */
public class ReqHeader {

    public String appId;
    public String channelId;
    public String token;

    /**
     * Held as text rather than a number, so the caller chooses the time unit and format. Nothing
     * here checks either value.
     */
    public String timestamp;
    public String verificationCode;

    /**
     * adFlag is a String, not a boolean, so whatever text the caller sets is carried unchanged.
     */
    public String sdkVersion;
    public String adId;
    public String adFlag;
    public String requestIp;
    public String idfa;

    /**
     * Device and build details. Nothing in this class fills them in, so callers must collect and
     * set each one.
     */
    public String imei;
    public String networkType;
    public String osType;
    public String osInfo;
    public String model;
    public String gameVersion;

    public String getAdFlag() {
        return adFlag;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getOsType() {
        return osType;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
