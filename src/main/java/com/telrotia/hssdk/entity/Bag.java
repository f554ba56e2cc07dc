/*
 * Wraps the user's coupon list; each ListBean holds a title, an icon, a status and two time
 * strings.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：我的礼券
 */
public class Bag {

    /**
     * Null until set; callers must check it before iterating, because a missing list and an empty
     * one differ.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One coupon row. Every field is a String, so times and status pass through as text with no
     * parsing here.
     */
    public static class ListBean {
        public String title;
        public String add_time;
        public String end_time;
        /**
         * A string, so status checks must compare text rather than numbers.
         */
        public String status;
        public String icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
