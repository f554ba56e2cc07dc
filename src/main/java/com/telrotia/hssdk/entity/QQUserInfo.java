/*
 * Holds the QQ user identifiers openid and unionid as plain strings, which are null until set.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：QQ用户信息
 */
public class QQUserInfo {

    public String openid;
    public String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
