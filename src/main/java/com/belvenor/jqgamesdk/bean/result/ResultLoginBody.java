/*
 * Holds the five strings a login response returns (uid, userName, token, phone and pwd), each
 * public with a getter and no setter.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 登录的请求结果
 */
public class ResultLoginBody {

    public String uid;
    public String userName;
    public String token;
    public String phone;
    public String pwd;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }
}
