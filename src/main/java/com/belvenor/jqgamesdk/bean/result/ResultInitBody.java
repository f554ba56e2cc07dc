/*
 * Holds the body of the initialization reply: ad and channel parameters, an update state with its
 * address, a close state with its address, a contact QQ and phone, and a flag for disabling the
 * floating ball. Every field is a public String, so states and flags arrive as raw text, and
 * turning them into booleans or numbers is left to whoever reads this object. Fields the reply
 * leaves out stay null.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 初始化的请求结果
 * 标识 root body
 */
public class ResultInitBody {

    //广告类参数
    public String adPrams;
    //更新状态
    public String updateState;
    //关闭状态
    public String closeState;
    //关闭链接地址
    public String closeUrl;
    //链接QQ
    public String linkQq;
    //链接电话
    public String linkTel;
    //是否禁用悬浮球
    public String isFloatDisable;
    //更新地址
    public String updateUrl;
    //渠道参数
    public String thirdPartyPrams;

    /**
     * Fields are public, so code may assign them directly or through these accessors; both reach
     * the same storage.
     */
    public String getAdPrams() {
        return adPrams;
    }

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    /**
     * Returns the flag as text, not a boolean, and returns null when it was never set.
     */
    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getThirdPartyPrams() {
        return thirdPartyPrams;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setAdPrams(String adPrams) {
        this.adPrams = adPrams;
    }

    public void setCloseState(String closeState) {
        this.closeState = closeState;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public void setIsFloatDisable(String isFloatDisable) {
        this.isFloatDisable = isFloatDisable;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
