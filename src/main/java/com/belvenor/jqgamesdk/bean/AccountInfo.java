/*
 * Carries one saved login as six public strings and moves it between components as a Parcelable.
 * The Parcel constructor reads the strings in the same order that writeToParcel writes them: uid,
 * account, pwd, token, loginType, phone.
 */
package com.belvenor.jqgamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地保存的账号信息
 */
public class AccountInfo implements Parcelable {

    public String uid;
    public String account;
    public String pwd;
    public String token;
    public String loginType;
    public String phone;

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
    }

    protected AccountInfo(Parcel in) {
        // Java evaluates these arguments left to right, so each readString lands in the parameter
        // matching its write position; reordering either side swaps fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android finds this static CREATOR by name when rebuilding the object from a Parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * pwd and loginType have getters but no setters; they change only through the public fields or
     * the constructor.
     */
    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
