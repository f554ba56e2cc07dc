/*
 * Holds the body of a real-name authentication reply: an on/off switch, the player's
 * authentication status, an integer age status and an integer play duration.
 * JqGameHandler.checkRealNameAuth reads the age status, authentication status and duration through
 * the getters and copies them into an AuthInfo for the game. Fields that are never set keep Java's
 * defaults of false and 0.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 实名认证响应结果
 * 标识 root body
 */
public class ResultCheckRealNameAuthBody3 {

    //实名开关
    private boolean switchRealName;
    //玩家状态(是否认证)
    private boolean playerRealNameStatus;
    //玩家状态(年龄标识)
    private int playerAgeStatus;
    //玩家状态(时长)
    private int playerDuration;

    public void setSwitchRealName(boolean switchRealName) {
        this.switchRealName = switchRealName;
    }

    public void setPlayerRealNameStatus(boolean playerRealNameStatus) {
        this.playerRealNameStatus = playerRealNameStatus;
    }

    public void setPlayerAgeStatus(int playerAgeStatus) {
        this.playerAgeStatus = playerAgeStatus;
    }

    public void setPlayerDuration(int playerDuration) {
        this.playerDuration = playerDuration;
    }

    public boolean isSwitchRealName() {
        return switchRealName;
    }

    public boolean isPlayerRealNameStatus() {
        return playerRealNameStatus;
    }

    public int getPlayerAgeStatus() {
        return playerAgeStatus;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}
