/*
 * Plain holder of three public status fields, set once by the constructor; only the real-name flag
 * has a getter.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 实名认证状态
 */
public class AuthInfo {

    //年龄状态 3为成年
    public int playerAgeStatus;
    //是否已实名
    public boolean playerRealNameStatus;
    //游戏时长
    public int playerDuration;

    /**
     * Values are stored as passed, with no range check.
     */
    public AuthInfo(int playerAgeStatus, boolean playerRealNameStatus, int playerDuration) {
        this.playerAgeStatus = playerAgeStatus;
        this.playerRealNameStatus = playerRealNameStatus;
        this.playerDuration = playerDuration;
    }

    public boolean isPlayerRealNameStatus() {
        return playerRealNameStatus;
    }
}
