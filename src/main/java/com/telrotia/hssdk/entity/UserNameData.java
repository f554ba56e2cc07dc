/*
 * Holds two Strings, real_name and idcard, with getters and setters; both are null until set and
 * neither is checked here.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：实名信息
 */
public class UserNameData {

    public String real_name;
    public String idcard;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
