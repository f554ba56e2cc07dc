/*
 * Wraps the points-exchange records, one ListBean per exchange, as public fields with matching
 * getters and setters.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：积分兑换记录
 */
public class BagScore {

    /**
     * Null until set; check it before iterating.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One exchange record. Its flags and ids are ints that read 0 when unset, while amounts, times
     * and names are kept as strings.
     */
    public static class ListBean {
        /**
         * Record id as an int, 0 if never assigned.
         */
        public int id;
        public String add_time;
        public String goods_name;
        public String goods_icon;
        /**
         * Numeric type code stored next to the readable goods_type_name; this class does not map
         * one to the other.
         */
        public int goods_type;
        public String goods_type_name;
        public String order_type_name;
        public String mark;
        /**
         * Both exchange flags read 0 when absent. No range is checked, so any int is kept as
         * given.
         */
        public int is_exchange_coin;
        public int is_exchange_goods;
        /**
         * A string, so any arithmetic on the coin amount needs parsing first.
         */
        public String goods_coin;
        /**
         * consignee, contact and address are free text with no validation in this class.
         */
        public String consignee;
        public String contact;
        public String address;
        /**
         * Kept as a String, unlike the int id above, so it is compared as text.
         */
        public String address_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_icon() {
            return goods_icon;
        }

        public void setGoods_icon(String goods_icon) {
            this.goods_icon = goods_icon;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_type_name() {
            return goods_type_name;
        }

        public void setGoods_type_name(String goods_type_name) {
            this.goods_type_name = goods_type_name;
        }

        public String getOrder_type_name() {
            return order_type_name;
        }

        public void setOrder_type_name(String order_type_name) {
            this.order_type_name = order_type_name;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public int getIs_exchange_coin() {
            return is_exchange_coin;
        }

        public void setIs_exchange_coin(int is_exchange_coin) {
            this.is_exchange_coin = is_exchange_coin;
        }

        public int getIs_exchange_goods() {
            return is_exchange_goods;
        }

        public void setIs_exchange_goods(int is_exchange_goods) {
            this.is_exchange_goods = is_exchange_goods;
        }

        public String getGoods_coin() {
            return goods_coin;
        }

        public void setGoods_coin(String goods_coin) {
            this.goods_coin = goods_coin;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }
    }
}
