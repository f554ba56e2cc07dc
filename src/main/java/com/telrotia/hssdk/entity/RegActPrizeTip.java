/*
 * Plain holder for a description string and a nested list of string lists, each with a getter and
 * setter.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：注册活动奖励提示
 */
public class RegActPrizeTip {

    public String desc;
    /**
     * Holds rows of strings; nothing here checks row lengths or null entries.
     */
    public List<List<String>> vlist;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<List<String>> getVlist() {
        return vlist;
    }

    public void setVlist(List<List<String>> vlist) {
        this.vlist = vlist;
    }
}
