/*
 * Wraps the user's voucher list; each VocerBean holds two amounts, a remark, and start and expiry
 * dates.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：我的代金券
 */
public class MyVocerList {

    /**
     * Null until set, so check it before iterating.
     */
    public List<VocerBean> list;

    public List<VocerBean> getList() {
        return list;
    }

    public void setList(List<VocerBean> list) {
        this.list = list;
    }

    public static class VocerBean {
        /**
         * money and use_money are both strings, so any difference between them can be computed
         * only after parsing.
         */
        public String money;
        public String use_money;
        public String remark;
        /**
         * Both dates are plain strings; this class does not parse, order or check them.
         */
        public String start_date;
        public String expire_date;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUse_money() {
            return use_money;
        }

        public void setUse_money(String use_money) {
            this.use_money = use_money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }
    }
}
