/*
 * Holds a list of ListBean records, each a flat set of public String fields plus an int status,
 * all with plain getters and setters. No field is initialised, so list is null until set and each
 * ListBean field starts null, or 0 for status.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：钱包明细
 */
public class SZMX {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record of the list; its fields carry no validation and any String among them may be
     * null.
     */
    public static class ListBean {
        public String id;
        public String type_name;
        public String prize_type;
        public int status;
        public String create_time;
        public String remark;
        /**
         * money is kept as a String, so callers parse it themselves before any arithmetic.
         */
        public String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getPrize_type() {
            return prize_type;
        }

        public void setPrize_type(String prize_type) {
            this.prize_type = prize_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
