/*
 * Mutable record of a game role: server id and name, role id, name, level, creation time and user
 * id. All are kept as Strings with no validation. The fields are public and also exposed through
 * accessors, so reads and writes by either route hit the same storage.
 */
package com.belvenor.jqgamesdk.bean.cp;

public class RoleInfo {

    /**
     * gameServerId, roleLev, roleName and uid match the four fields of ReqSendServerBody by name.
     */
    public String gameServerId;
    public String gameServerName;
    public String roleCreateTime;
    public String roleId;
    public String roleLev;
    public String roleName;
    public String uid;

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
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

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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
