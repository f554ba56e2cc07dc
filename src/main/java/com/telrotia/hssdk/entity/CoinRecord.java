/*
 * One platform-coin record: a type name, a coin amount and a creation time.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：平台币记录
 */
public class CoinRecord {

    public String type_name;
    /**
     * The amount is a string, so parse it before adding or comparing records.
     */
    public String coin;
    public String create_time;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
