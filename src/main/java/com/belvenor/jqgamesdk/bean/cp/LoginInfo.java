/*
 * Pairs the uid and token handed back after login, exposed both as public fields and through
 * getters.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class LoginInfo {

    public String uid;
    public String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prints both values, including the token, in full.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
