/*
 * Holds two strings, time and u_token, as public fields with plain accessors. toString prints both
 * quoted inside braces.
 */
package com.belvenor.jqgamesdk.fusion.body;

public class ReqFusionLoginBody {
    public String time;
    public String u_token;

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getU_token() {
        return this.u_token;
    }

    public void setU_token(String u_token) {
        this.u_token = u_token;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example time='null'.
        return "ReqFusionLoginBody{time='" + this.time + '\'' + ", u_token='" + this.u_token + '\'' + '}';
    }
}
