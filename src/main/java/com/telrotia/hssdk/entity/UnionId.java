/*
 * Wraps one String unionid with getter and setter; it is null until set.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：QQ unionid
 */
public class UnionId {

    public String unionid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
