/*
 * Holds a game-time report made of a play-duration value and a user id, both kept as strings.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultSendGameTime {

    //游戏时长
    private String times ;
    //用户id
    private String uid ;

    public String getTimes() {
        return times;
    }

    public String getUid() {
        return uid;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
