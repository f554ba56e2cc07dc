/*
 * Holds the activity float-button data: a promotion flag and a nested icon and image pair.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：活动浮标
 */
public class AF {

    /**
     * An int that reads 0 when never set; this class gives no meaning to other values.
     */
    public int is_promotion;
    /**
     * Null when no data is set, so check it before reading icon or image.
     */
    public DataBean data;

    public int getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(int is_promotion) {
        this.is_promotion = is_promotion;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String icon;
        public String image;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
