/*
 * Holds the logged-in user's profile and mirrors it to the private "HSSDK" SharedPreferences file.
 * save writes every field, getCurrentUser rebuilds an instance from the file, and isLogin tests
 * only whether a uid key exists. Each static call reopens the preferences through
 * HSSDK.getActivity(), so that activity must be available before any of them runs.
 */
package com.telrotia.hssdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * 类描述：登录用户信息，保存在 "HSSDK" 文件（uid、token 供 HttpRequest 读取）
 */
public class HSUserInfo {

    public String uid;
    public String token;
    public String showName;
    public String userName;
    public String headPic;
    public String password;
    public String reg;
    public String time;
    /**
     * The only field stored with putInt and getInt; it reads back as 0 when never saved.
     */
    public int loginType;
    public String mobile_bind_status;
    public String idcard_bind_status;
    public String message_count;

    /**
     * Opened again on every call rather than cached, so it always uses the activity that
     * HSSDK.getActivity() returns at that moment.
     */
    private static SharedPreferences prefs() {
        return HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);
    }

    /**
     * putString with null removes a key, so a user saved with a null uid counts as not logged in.
     */
    public static boolean isLogin() {
        return prefs().contains("uid");
    }

    /**
     * Always returns a new object. Any missing key reads as an empty string, or 0 for loginType,
     * so no field comes back null.
     */
    public static HSUserInfo getCurrentUser() {
        SharedPreferences sp = prefs();
        HSUserInfo u = new HSUserInfo();
        u.uid = sp.getString("uid", "");
        u.token = sp.getString("token", "");
        u.showName = sp.getString("showName", "");
        u.userName = sp.getString("userName", "");
        u.headPic = sp.getString("headPic", "");
        u.password = sp.getString("password", "");
        u.reg = sp.getString("reg", "");
        u.time = sp.getString("time", "");
        u.loginType = sp.getInt("loginType", 0);
        u.mobile_bind_status = sp.getString("mobile_bind_status", "");
        u.idcard_bind_status = sp.getString("idcard_bind_status", "");
        u.message_count = sp.getString("message_count", "");
        return u;
    }

    /**
     * Writes all fields and the given tag in one editor. apply updates the in-memory preferences
     * at once and writes the file in the background, so a getCurrentUser call right afterwards
     * already sees the new values.
     */
    public void save(String tag) {
        SharedPreferences.Editor e = prefs().edit().putString("tag", tag);
        e.putString("uid", uid);
        e.putString("token", token);
        e.putString("showName", showName);
        e.putString("userName", userName);
        e.putString("headPic", headPic);
        e.putString("password", password);
        e.putString("reg", reg);
        e.putString("time", time);
        e.putInt("loginType", loginType);
        e.putString("mobile_bind_status", mobile_bind_status);
        e.putString("idcard_bind_status", idcard_bind_status);
        e.putString("message_count", message_count);
        e.apply();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getMobile_bind_status() {
        return mobile_bind_status;
    }

    public void setMobile_bind_status(String mobile_bind_status) {
        this.mobile_bind_status = mobile_bind_status;
    }

    public String getIdcard_bind_status() {
        return idcard_bind_status;
    }

    public void setIdcard_bind_status(String idcard_bind_status) {
        this.idcard_bind_status = idcard_bind_status;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }
}
