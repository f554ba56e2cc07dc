/*
 * Plain holder of four public String fields, name, headPic, text and url, each with a getter and
 * setter; all start null.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：客服
 */
public class Server {

    public String name;
    public String headPic;
    public String text;
    /**
     * Stored as given; no format check happens here.
     */
    public String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
