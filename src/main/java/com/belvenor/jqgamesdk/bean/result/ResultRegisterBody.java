/*
 * Holds the body of a registration reply: user id, user name, token, password, a flag saying
 * whether real-name authentication is needed, and a birthday. All fields are private and are
 * reached only through the getters and setters. needAuth is a primitive boolean, so it reads false
 * until set, while every string reads null.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 注册对应的请求结果 body
 * 标识 root body
 */
public class ResultRegisterBody {
    //user id
    private String uid;
    //user name
    private String userName;
    //token
    private String token;
    //密码
    private String pwd;
    //是否需要实名认证
    private boolean needAuth;
    //生日
    private String birthday ;

    public String getBirthday() {
        return birthday;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of all six fields. Strings are wrapped in single quotes, so a
        // null string prints as 'null'.
        return "ResultRegisterBody{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", pwd='" + pwd + '\'' +
                ", needAuth=" + needAuth +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
