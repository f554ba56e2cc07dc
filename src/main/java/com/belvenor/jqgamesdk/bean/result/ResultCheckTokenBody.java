/*
 * Holds the token string returned by a token check, with a getter.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 校验token的请求结果
 */
public class ResultCheckTokenBody {

    public String token;

    public String getToken() {
        return token;
    }
}
