/*
 * Collects thirteen string fields describing one order; setters fill them, and the object moves
 * between components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order, because Parcel strings carry no names. Amounts and levels are kept as text, so this
 * class does no parsing or validation.
 */
package com.belvenor.jqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏传入的支付信息
 */
public class PaymentInfo implements Parcelable {
    //充值金额
    public String orderAmount;
    //商品名称
    public String subject;
    //角色名称
    public String roleName;
    //游戏订单号
    public String cpBillNo;
    //用户唯一标识
    public String uid;
    //区服ID
    public String serverId;
    //扩展信息
    public String extraInfo;
    //发货备注
    public String remark;
    //角色等级
    public String roleLevel;
    //角色ID
    public String roleId;
    //帮派
    public String partyName;
    //区服名称
    public String serverName;
    //商品ID
    public String productId;

    /**
     * Leaves every field null until its setter runs; unset fields are written to a Parcel as null.
     */
    public PaymentInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; a new field must be added at the same position in
     * both methods.
     */
    protected PaymentInfo(Parcel in) {
        orderAmount = in.readString();
        subject = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
        partyName = in.readString();
        serverName = in.readString();
        productId = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    /**
     * The order here is the wire layout: thirteen strings in all, with orderAmount first and
     * productId last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(remark);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(partyName);
        dest.writeString(serverName);
        dest.writeString(productId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Only serverId, orderAmount and subject have getters; the other fields are read through their
     * public names.
     */
    public String getServerId() {
        return serverId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Setters store the value as given; an empty or null string is kept as is.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Lists all thirteen fields and prints null ones as null.
     */
    @Override
    public String toString() {
        return "PaymentInfo{" +
                "orderAmount='" + orderAmount + '\'' +
                ", subject='" + subject + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", remark='" + remark + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
