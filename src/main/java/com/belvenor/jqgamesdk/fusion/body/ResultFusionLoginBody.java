/*
 * Holds uid, userName and token from a login response as public strings with getters.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * 融合登录的请求结果
 */
public class ResultFusionLoginBody {

    public String uid;
    public String userName;
    public String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prints all three fields in full, including the token, and prints null ones as null.
     */
    @Override
    public String toString() {
        return "ResultFusionLoginBody{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
