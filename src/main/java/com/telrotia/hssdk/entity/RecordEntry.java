/*
 * Holds one record with ids, a title, remark, money, num, status and type codes, and a cdk string
 * with its int cdk_type. It also holds a list of CoinRecord items and an int total. One object can
 * therefore describe a single record through its flat fields and a collection through list and
 * total. Accessors store and return values without checks.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

public class RecordEntry {

    public int activity_hongbao_id;
    /**
     * add_time is kept as a raw string with no parsing.
     */
    public String add_time;
    public String cdk;
    public int cdk_type;
    /**
     * channel_id is a String while game_id and server_id are ints, so channel_id must be compared
     * with equals and the others with ==.
     */
    public String channel_id;
    public int game_id;
    public int money;
    public int num;
    /**
     * list holds CoinRecord items, and total is an independent int, so it need not equal
     * list.size().
     */
    public List<CoinRecord> list;
    public String remark;
    public int server_id;
    public int status;
    public String title;
    public int total;
    public int type;
    public int uid;

    public int getActivity_hongbao_id() {
        return activity_hongbao_id;
    }

    public List<CoinRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<CoinRecord> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getCdk() {
        return cdk;
    }

    public int getCdk_type() {
        return cdk_type;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public int getServer_id() {
        return server_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public void setActivity_hongbao_id(int activity_hongbao_id) {
        this.activity_hongbao_id = activity_hongbao_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public void setCdk_type(int cdk_type) {
        this.cdk_type = cdk_type;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
