/*
 * Holds an int allow_show_window, an int show_num, a long show_window_time, the icon and lb
 * strings, and one nested Consultant with image, name and wx strings. Every field is public, and
 * the getters and setters store and return values unchanged, without checks.
 */
package com.telrotia.hssdk.entity;

public class KFGW {

    // 是否展示客服气泡
    public int allow_show_window;
    // 客服信息
    public Consultant consultant;
    // 客服icon
    public String icon;
    //悬浮按钮文案
    public String lb;
    //客服气泡展示次数
    public int show_num;
    //客服气泡展示时长
    public long show_window_time;

    public int getAllow_show_window() {
        return allow_show_window;
    }

    public Consultant getConsultant() {
        return consultant;
    }

    public String getIcon() {
        return icon;
    }

    public String getLb() {
        return lb;
    }

    public int getShow_num() {
        return show_num;
    }

    public long getShow_window_time() {
        return show_window_time;
    }

    public void setAllow_show_window(int allow_show_window) {
        this.allow_show_window = allow_show_window;
    }

    public void setConsultant(Consultant consultant) {
        this.consultant = consultant;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public void setShow_window_time(long show_window_time) {
        this.show_window_time = show_window_time;
    }

    // 客服信息
    public class Consultant {
        /**
         * Consultant is an inner, non-static class, so creating one needs an enclosing KFGW, as in
         * kfgw.new Consultant(). The new object is not placed in that KFGW's consultant field
         * until setConsultant is called or the field is assigned.
         */
        public String image;
        public String name;
        public String wx;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getWx() {
            return wx;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }
}
