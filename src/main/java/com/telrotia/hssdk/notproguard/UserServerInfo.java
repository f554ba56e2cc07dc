/*
 * Holds the current server, role and user ids as strings and persists them in the userServerInfo
 * SharedPreferences file of HSSDK's activity. save writes all five fields, getCurrentServerInfo
 * builds a fresh instance from that file with empty strings for missing keys, and clear wipes the
 * file and removes two related PrefsStore entries.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.game.core.util.PrefsStore;

public class UserServerInfo {
    /**
     * Public fields and setters change the same values; nothing reaches storage until save is
     * called.
     */
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String userid;


    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void clear(){
        // commit writes synchronously, unlike the apply used in save, so the file is empty when
        // clear returns.
        HSSDK.getActivity().getSharedPreferences("userServerInfo", Context.MODE_PRIVATE).edit().clear().commit();
        PrefsStore.getInstance().remove("checkBindPhone");
        PrefsStore.getInstance().remove("bindIdCard");

    }

    public static UserServerInfo getCurrentServerInfo() {
        SharedPreferences sp = HSSDK.getActivity().getSharedPreferences("userServerInfo",
                Context.MODE_PRIVATE);
        UserServerInfo info = new UserServerInfo();
        info.setServerId(sp.getString("serverId", ""));
        info.setRoleId(sp.getString("roleId", ""));
        info.setRoleName(sp.getString("roleName", ""));
        info.setRoleLevel(sp.getString("roleLevel", ""));
        info.setUserid(sp.getString("userid", ""));
        return info;
    }


    public void save() {
        SharedPreferences mySharedPreferences = HSSDK.getActivity().getSharedPreferences("userServerInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // With SharedPreferences a null value removes the key, so an unset field reads back as an
        // empty string.
        editor.putString("serverId", serverId);
        editor.putString("roleId", roleId);
        editor.putString("roleName", roleName);
        editor.putString("roleLevel", roleLevel);
        editor.putString("userid", userid);
        editor.apply();
    }
}
