/*
 * Carries the data of one order as 19 public String fields, each with a getter and setter that
 * only read or write that field. Nothing here checks, converts or links the values: amounts,
 * rates, levels and the test flag stay as the caller gave them, and any numeric or yes/no meaning
 * is left to the code that reads them.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * No constructor is declared, so every field starts as null until it is set. The fields are
 * public, so the setters are not the only way to change them.
 */
public class ReqAddOrderBody {
    public String productId;
    /**
     * severName and serverName are separate fields with separate accessors. Setting one never
     * changes the other.
     */
    public String severName;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVipLevel;
    public String userId;
    public String cpBillNo;
    public String uid;
    /**
     * Kept as text with no format check, so a value such as "6.00" or "abc" is stored as given.
     */
    public String orderAmount;
    public String orderPlatform;
    public String extraInfo;
    public String orderType;
    public String subject;
    /**
     * Stored as a String; nothing here parses it or checks its range.
     */
    public String rate;
    public String remark;
    /**
     * A String rather than a boolean. Any value, including null, is stored unchanged.
     */
    public String isTest;

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSeverName() {
        return this.severName;
    }

    public void setSeverName(String severName) {
        this.severName = severName;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return this.roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCpBillNo() {
        return this.cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderPlatform() {
        return this.orderPlatform;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRate() {
        return this.rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsTest() {
        return this.isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }
}
