/*
 * Request body that reports a role's server: server id, role level, role name and user id. Each is
 * a public String that stays null until set.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * 上报服务器信息请求体
 */
public class ReqSendServerBody {

    public String gameServerId;
    /**
     * Level is a String, so a numeric level must be turned into text first. For example, 35
     * becomes "35".
     */
    public String roleLev;
    public String roleName;
    public String uid;

    public String getGameServerId() {
        return gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
