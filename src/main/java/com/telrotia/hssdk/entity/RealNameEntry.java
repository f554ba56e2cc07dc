/*
 * Holds one RealStatusBean with three int values and a list of RealWindowBean entries. Each entry
 * has a type, form, message, name and id, a set of int flags and amounts, and string period,
 * generation and holiday_time fields. Both nested classes are static, so they can be built on
 * their own. Every accessor stores or returns its field unchanged, and this class neither orders
 * nor deduplicates the entries in realWindow.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：实名认证
 */
public class RealNameEntry {
    public RealStatusBean realStatus;
    /**
     * realWindow is a List while realStatus is a single object, so before calling get(0) a reader
     * must check realWindow for both null and emptiness.
     */
    public List<RealWindowBean> realWindow;

    public RealStatusBean getRealStatus() {
        return realStatus;
    }

    public List<RealWindowBean> getRealWindow() {
        return realWindow;
    }

    public void setRealStatus(RealStatusBean realStatus) {
        this.realStatus = realStatus;
    }

    public void setRealWindow(List<RealWindowBean> realWindow) {
        this.realWindow = realWindow;
    }

    public static class RealStatusBean {

        /**
         * status, marital and data are plain ints that default to 0, so an unset RealStatusBean
         * cannot be told apart from one whose values were all set to 0.
         */
        public int status;
        public int marital;
        public int data;

        public int getData() {
            return data;
        }

        public int getMarital() {
            return marital;
        }

        public int getStatus() {
            return status;
        }

        public void setData(int data) {
            this.data = data;
        }

        public void setMarital(int marital) {
            this.marital = marital;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class RealWindowBean {
        /**
         * Most fields here are int codes, such as window_type, window_form, is_login, is_pay,
         * is_cancel and real_type. The class gives them no range, so any int is accepted.
         */
        public int window_type;
        public int status;
        public String window_msg;
        public String name;
        public int id;
        public int window_form;
        public String generation;
        public String period;
        public int is_login;
        /**
         * month_deposit and single_deposit are independent ints, and nothing here relates one to
         * the other.
         */
        public int month_deposit;
        public int single_deposit;
        public int is_pay;
        public int is_cancel;
        /**
         * cancel_time is an int, while period, generation and holiday_time are strings, so each
         * time value must be handled in its own form.
         */
        public int cancel_time;
        public int real_type;

        public int getIs_login() {
            return is_login;
        }

        public int getMonth_deposit() {
            return month_deposit;
        }

        public int getSingle_deposit() {
            return single_deposit;
        }

        public String getGeneration() {
            return generation;
        }

        public String getPeriod() {
            return period;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public int getWindow_form() {
            return window_form;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getWindow_type() {
            return window_type;
        }

        public String getWindow_msg() {
            return window_msg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setWindow_type(int window_type) {
            this.window_type = window_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWindow_msg(String window_msg) {
            this.window_msg = window_msg;
        }

        public void setWindow_form(int window_form) {
            this.window_form = window_form;
        }

        public int getIs_cancel() {
            return is_cancel;
        }

        public int getCancel_time() {
            return cancel_time;
        }

        public int getReal_type() {
            return real_type;
        }

        public void setIs_cancel(int is_cancel) {
            this.is_cancel = is_cancel;
        }

        public void setCancel_time(int cancel_time) {
            this.cancel_time = cancel_time;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setMonth_deposit(int month_deposit) {
            this.month_deposit = month_deposit;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setGeneration(String generation) {
            this.generation = generation;
        }

        public void setSingle_deposit(int single_deposit) {
            this.single_deposit = single_deposit;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public void setReal_type(int real_type) {
            this.real_type = real_type;
        }

        /**
         * These three fields are declared after the methods above but belong to RealWindowBean
         * like the rest: is_holiday and timing are ints, and holiday_time is a raw string.
         */
        public String holiday_time;
        public int is_holiday;
        public int timing;

        public String getHoliday_time() {
            return holiday_time;
        }

        public int getIs_holiday() {
            return is_holiday;
        }

        public int getTiming() {
            return timing;
        }

        public void setHoliday_time(String holiday_time) {
            this.holiday_time = holiday_time;
        }

        public void setIs_holiday(int is_holiday) {
            this.is_holiday = is_holiday;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }
    }
}
