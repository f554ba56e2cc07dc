/*
 * Describes a game role the user has played: game id and name, role name, server id and a
 * selection flag.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：玩过的游戏角色
 */
public class GameData {

    public String id;
    public String game_name;
    public String role_name;
    /**
     * Stored as a string, so server ids compare as text.
     */
    public String serverid;
    /**
     * Defaults to false; it changes only through setSelect or direct field writes.
     */
    public boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
