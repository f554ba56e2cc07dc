/*
 * Holds two int codes, type and status, two message strings, not_game_msg and game_end_msg, and
 * two long values, nextTime and endTime. Its getters and setters store and return these unchanged.
 */
package com.telrotia.hssdk.entity;

public class MinorInfo {

    public int type;
    public int status;
    public String not_game_msg;
    public String game_end_msg;
    /**
     * nextTime and endTime are long, so values beyond the int range fit without overflow; no unit
     * or range check is applied to them.
     */
    public long nextTime;
    public long endTime;

    public long getEndTime() {
        return endTime;
    }

    public String getGame_end_msg() {
        return game_end_msg;
    }

    public long getNextTime() {
        return nextTime;
    }

    public String getNot_game_msg() {
        return not_game_msg;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGame_end_msg(String game_end_msg) {
        this.game_end_msg = game_end_msg;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setNot_game_msg(String not_game_msg) {
        this.not_game_msg = not_game_msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
