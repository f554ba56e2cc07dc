/*
 * Wraps the play-card records; each ChanWanList row has a source name, an amount and a date.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：畅玩卡记录
 */
public class ChangWanEntry {

    /**
     * Null until set, so check it before iterating.
     */
    public List<ChanWanList> list;

    public List<ChanWanList> getList() {
        return list;
    }

    public void setList(List<ChanWanList> list) {
        this.list = list;
    }

    /**
     * One record. All three fields are strings, so money must be parsed before any arithmetic and
     * add_date before any comparison.
     */
    public static class ChanWanList {
        public String source_name;
        public String money;
        public String add_date;

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }
    }
}
