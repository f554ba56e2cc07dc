/*
 * Carries one entry's icon image, URL and shut-down time as public fields, each also read and
 * written through a plain getter and setter with no checks.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：限时活动
 */
public class TimeFloat {

    public String iconImg;
    public String url;
    /**
     * Stays 0 until set; the class applies no unit or range to it.
     */
    public int shutDownTime;

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShutDownTime() {
        return shutDownTime;
    }

    public void setShutDownTime(int shutDownTime) {
        this.shutDownTime = shutDownTime;
    }
}
