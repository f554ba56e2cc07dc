/*
 * Groups a top-level info string with a list of ListBean records, each a flat set of public fields
 * with matching getters and setters. Nothing is initialised, so info and list are null until
 * assigned, and the outer class never looks inside the list.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：提现记录
 */
public class TXJL {

    public String info;
    public List<ListBean> list;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record in the list: seven String fields and an int status, none validated here.
     */
    public static class ListBean {
        public String id;
        /**
         * An int, so a record whose status was never set reads 0 rather than null.
         */
        public int status;
        public String remark;
        public String real_name;
        public String opera_name;
        /**
         * money stays a String; any numeric handling is left to callers.
         */
        public String money;
        public String create_time;
        public String account;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getOpera_name() {
            return opera_name;
        }

        public void setOpera_name(String opera_name) {
            this.opera_name = opera_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
