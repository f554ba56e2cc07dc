/*
 * Groups the uid, phone and password of a locally saved account as plain string fields, with
 * getters and setters and no logic of its own.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：本地保存的账号密码
 */
public class CachPassword {

    public String uid;
    public String phone;
    public String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
