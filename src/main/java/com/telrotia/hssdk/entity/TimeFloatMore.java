/*
 * Carries a list of ActivityData entries, each a flat record of display and behaviour settings
 * with public fields and matching getters and setters. The outer class only stores the list: it is
 * null until set, and no ordering or uniqueness of activity_id is enforced here. Within an entry,
 * int fields default to 0 and String fields to null when never set.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：活动列表
 */
public class TimeFloatMore {

    /**
     * Null until assigned; an empty list is also possible and nothing here tells the two apart.
     */
    public List<ActivityData> activityData;

    public List<ActivityData> getActivityData() {
        return activityData;
    }

    public void setActivityData(List<ActivityData> activityData) {
        this.activityData = activityData;
    }

    /**
     * One activity entry; its switch-like settings are ints rather than booleans, so their meaning
     * rests on the values callers compare them with.
     */
    public static class ActivityData {
        public String activity_id;
        public String icon;
        public String url;
        /**
         * An int that defaults to 0 when never set.
         */
        public int countdown;
        /**
         * width and height are Strings, unlike open_width and open_height below, which are ints;
         * these two must be parsed before use as numbers.
         */
        public String width;
        public String height;
        /**
         * Kept apart from countdown, so a countdown value can be present while this flag is 0.
         */
        public int is_show_countdown;
        /**
         * position_top and position_left are Strings too, stored exactly as supplied with no unit
         * or range check.
         */
        public String position_top;
        public String position_left;
        /**
         * enforce_open_level and enforce_open_time are independent ints; nothing here links or
         * bounds them.
         */
        public int enforce_open_level;
        public int enforce_open_time;
        public int activity_type;
        /**
         * isAlert uses camel case while its neighbour alert_time uses underscores; each accessor
         * name follows its field name exactly.
         */
        public int isAlert;
        public int alert_time;
        public int retract_switch;
        public int open_type;
        public int open_width;
        public int open_height;
        /**
         * An int switch stored separately from monitor_click_url; either can be set without the
         * other.
         */
        public int is_monitor_click;
        /**
         * Stored as given; no URL validation happens in this class.
         */
        public String monitor_click_url;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getIs_show_countdown() {
            return is_show_countdown;
        }

        public void setIs_show_countdown(int is_show_countdown) {
            this.is_show_countdown = is_show_countdown;
        }

        public String getPosition_top() {
            return position_top;
        }

        public void setPosition_top(String position_top) {
            this.position_top = position_top;
        }

        public String getPosition_left() {
            return position_left;
        }

        public void setPosition_left(String position_left) {
            this.position_left = position_left;
        }

        public int getEnforce_open_level() {
            return enforce_open_level;
        }

        public void setEnforce_open_level(int enforce_open_level) {
            this.enforce_open_level = enforce_open_level;
        }

        public int getEnforce_open_time() {
            return enforce_open_time;
        }

        public void setEnforce_open_time(int enforce_open_time) {
            this.enforce_open_time = enforce_open_time;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }

        public int getIsAlert() {
            return isAlert;
        }

        public void setIsAlert(int isAlert) {
            this.isAlert = isAlert;
        }

        public int getAlert_time() {
            return alert_time;
        }

        public void setAlert_time(int alert_time) {
            this.alert_time = alert_time;
        }

        public int getRetract_switch() {
            return retract_switch;
        }

        public void setRetract_switch(int retract_switch) {
            this.retract_switch = retract_switch;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public int getOpen_width() {
            return open_width;
        }

        public void setOpen_width(int open_width) {
            this.open_width = open_width;
        }

        public int getOpen_height() {
            return open_height;
        }

        public void setOpen_height(int open_height) {
            this.open_height = open_height;
        }

        public int getIs_monitor_click() {
            return is_monitor_click;
        }

        public void setIs_monitor_click(int is_monitor_click) {
            this.is_monitor_click = is_monitor_click;
        }

        public String getMonitor_click_url() {
            return monitor_click_url;
        }

        public void setMonitor_click_url(String monitor_click_url) {
            this.monitor_click_url = monitor_click_url;
        }
    }
}
