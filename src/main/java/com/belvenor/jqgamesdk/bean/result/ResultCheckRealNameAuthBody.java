/*
 * Carries the body of a real-name status query reply: a birthday and an authentication flag, both
 * kept as strings exactly as the server sent them.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 实名认证查询响应结果
 * 标识 root body
 */
public class ResultCheckRealNameAuthBody {

    //生日
    private String birthday ;
    //当前是否实名认证
    private String isAuth;

    public String getBirthday() {
        return birthday;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }
}
