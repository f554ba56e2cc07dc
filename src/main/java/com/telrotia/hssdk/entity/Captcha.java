/*
 * Holds an image captcha: the picture as base64 text, the imgkey that identifies it, and a code
 * string.
 */
package com.telrotia.hssdk.entity;

/**
 * 类描述：图形验证码
 */
public class Captcha {

    /**
     * Base64 text that must be decoded to bytes before it can be shown as an image.
     */
    public String base64img;
    public String imgkey;
    public String code;

    public String getBase64img() {
        return base64img;
    }

    public void setBase64img(String base64img) {
        this.base64img = base64img;
    }

    public String getImgkey() {
        return imgkey;
    }

    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
