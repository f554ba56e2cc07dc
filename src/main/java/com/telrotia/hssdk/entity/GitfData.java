/*
 * Describes one game's gift packs: gid, icon and game name, plus a list of packs.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：礼包列表
 */
public class GitfData {

    /**
     * Null until set, so check it before iterating.
     */
    public List<ListBean> list;
    /**
     * Game id as an int that reads 0 if never set, while each pack id below is a String.
     */
    public int gid;
    public String icon;
    public String game;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * One gift pack. is_get is its only numeric field and reads 0 until set; the other fields are
     * strings.
     */
    public static class ListBean {
        public String id;
        public String cardname;
        public String content;
        /**
         * The amount is kept as text, so parse it before comparing or adding.
         */
        public String actual_amount;
        /**
         * The category is a plain string, so grouping by cate compares text.
         */
        public String cate;
        public int is_get;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }
    }
}
