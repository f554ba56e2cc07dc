/*
 * Holds an int user_id, the real_name, idcard, mobile and account strings, an int
 * check_idcard_status, and check_time and add_time as raw strings. Getters and setters store and
 * return values as given, without validation or formatting.
 */
package com.telrotia.hssdk.entity;

public class PayEntry {
    public int user_id;
    public String real_name;
    public String idcard;
    /**
     * check_idcard_status and check_time are independent fields, so setting one does not update
     * the other.
     */
    public int check_idcard_status;
    public String check_time;
    public String add_time;
    public String account;
    public String mobile;

    public String getAccount() {
        return account;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getCheck_idcard_status() {
        return check_idcard_status;
    }

    public String getCheck_time() {
        return check_time;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setCheck_idcard_status(int check_idcard_status) {
        this.check_idcard_status = check_idcard_status;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
