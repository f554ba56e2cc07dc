/*
 * One FAQ entry: a title and its detail text, both plain strings.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：常见问题条目
 */
public class GameServerlist {

    public String title;
    public String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
