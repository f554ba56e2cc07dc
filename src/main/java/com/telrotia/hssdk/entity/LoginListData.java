/*
 * Holds an icon, a title and an int status, and can also hold a list of further LoginListData
 * objects, so the same type acts as both the list holder and each item.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：游戏登录列表
 */
public class LoginListData {
    public String icon;
    public String title;
    public int status;

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Items may carry their own list, so walking it can recurse; list stays null unless set, so
     * check it before iterating.
     */
    public List<LoginListData> list;

    public List<LoginListData> getList() {
        return list;
    }

    public void setList(List<LoginListData> list) {
        this.list = list;
    }
}
