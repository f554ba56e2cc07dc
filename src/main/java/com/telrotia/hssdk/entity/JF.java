/*
 * Wraps the points detail list; each JFXQ row has a title, an amount and a time.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：积分明细
 */
public class JF {

    /**
     * Null until set, so check it before iterating.
     */
    public List<JFXQ> list;

    public List<JFXQ> getList() {
        return list;
    }

    public void setList(List<JFXQ> list) {
        this.list = list;
    }

    /**
     * One points entry. All three fields are strings, so integral_amount must be parsed before it
     * is summed.
     */
    public static class JFXQ {
        public String title;
        public String integral_amount;
        public String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntegral_amount() {
            return integral_amount;
        }

        public void setIntegral_amount(String integral_amount) {
            this.integral_amount = integral_amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
