/*
 * Status header of a response; RealNameAuthPresenter treats a responseCode equal to "00000" as
 * success and shows responseMsg on failure.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 请求结果 头部，responseCode 为 00000 表示成功
 */
public class ResultHeader {

    public String responseCode;
    public String responseMsg;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    /**
     * Prints both fields, and prints null ones as null.
     */
    @Override
    public String toString() {
        return "ResultHeader{" +
                "responseCode='" + responseCode + '\'' +
                ", responseMsg='" + responseMsg + '\'' +
                '}';
    }
}
