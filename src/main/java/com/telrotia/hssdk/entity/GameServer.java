/*
 * Holds the customer-service info: an image URL, a list of QQ entries and a search string.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：客服信息
 */
public class GameServer {

    public String imgUrl;
    /**
     * A list of strings that is null until set, so check it before iterating.
     */
    public List<String> qq;
    public String search;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getQq() {
        return qq;
    }

    public void setQq(List<String> qq) {
        this.qq = qq;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
