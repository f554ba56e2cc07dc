/*
 * Lists the float-window icons; each Icon has a numeric type, a url, an icon and a title.
 */
package com.telrotia.hssdk.entity;

import java.util.List;

/**
 * 类描述：悬浮窗图标
 */
public class GameIcon {

    /**
     * Null until set, so check it before iterating.
     */
    public List<Icon> list;

    public List<Icon> getList() {
        return list;
    }

    public void setList(List<Icon> list) {
        this.list = list;
    }

    public static class Icon {
        /**
         * An int that reads 0 when unset; this class attaches no meaning to its values.
         */
        public int type;
        /**
         * url and icon are independent strings; nothing here checks that either one is set.
         */
        public String url;
        public String icon;
        public String iconTitle;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconTitle() {
            return iconTitle;
        }

        public void setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
        }
    }
}
