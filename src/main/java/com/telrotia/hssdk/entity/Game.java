/*
 * Holds a game's id and name, plus a select flag used to mark one entry in a list.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：游戏
 */
public class Game {

    public String id;
    public String game_name;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
