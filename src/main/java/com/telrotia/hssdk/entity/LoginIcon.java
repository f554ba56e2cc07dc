/*
 * Carries one btns record with four int fields, wx, qq, mobile and any, read and written through
 * plain getters and setters that do no checks.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：登录显示信息
 */
public class LoginIcon {
    /**
     * The field and its type share the name btns, so inside LoginIcon the name refers to either,
     * depending on where it is used.
     */
    public btns btns;

    public btns getBtns() {
        return btns;
    }

    public void setBtns(btns btns) {
        this.btns = btns;
    }

    /**
     * btns is a non-static inner class, so an instance can only be built from an existing
     * LoginIcon, as in icon.new btns().
     */
    public class btns {
        public int wx;
        public int qq;
        public int mobile;
        public int any;

        public int getAny() {
            return any;
        }

        public int getMobile() {
            return mobile;
        }

        public int getQq() {
            return qq;
        }

        public int getWx() {
            return wx;
        }

        public void setAny(int any) {
            this.any = any;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setWx(int wx) {
            this.wx = wx;
        }
    }
}
