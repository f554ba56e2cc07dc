/*
 * Pairs a user id with a behavior value. There is no no-argument constructor, so both must be
 * given at creation, and the setters can change them later.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqSendUserBehaviorBody {

    private String uid;// 用户id
    private String bt;// 用户行为

    public ReqSendUserBehaviorBody(String uid, String bt) {
        this.uid = uid;
        this.bt = bt;
    }

    public String getBt() {
        return bt;
    }

    public String getUid() {
        return uid;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
