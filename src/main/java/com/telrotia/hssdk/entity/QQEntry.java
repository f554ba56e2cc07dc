/*
 * Holds a QQ login result: an access token and an openid, both plain strings.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：QQ登录结果
 */
public class QQEntry {

    public String access_token;
    public String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
