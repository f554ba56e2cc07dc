/*
 * Order parameters for a web payment request. They cover the game's bill number, amount, subject,
 * remark and extra info, the buyer's uid, user name, role and server, and order platform and type.
 * Every field is a public String with no default, read and written through matching accessors.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * 网页支付参数实体
 */
public class ReqWebPayBody {

    /**
     * TurboAgentPayInfo and UcReportPayInfo use the same field name for the bill number.
     */
    public String cpBillNo;
    public String extraInfo;
    /**
     * isApp and isTest are Strings, not booleans, so the exact text set here is what is carried.
     * Nothing in this class maps true or false for the caller.
     */
    public String isApp;
    public String isTest;
    /**
     * Text here, as in UcReportPayInfo, while TurboAgentPayInfo keeps a Double. Moving an amount
     * from the latter needs a conversion, for example String.valueOf(6.0) gives "6.0".
     */
    public String orderAmount;
    public String orderPlatform;

    public String orderType;
    public String remark;
    public String roleName;
    public String serverId;
    public String subject;
    public String uid;
    public String userName;

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIsApp() {
        return isApp;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderPlatform() {
        return orderPlatform;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
