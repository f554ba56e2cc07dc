/*
 * Generic envelope for server replies: a ResultHeader with the response code and message, and a
 * body whose type is chosen per request, for example ResultCheckRealNameAuthBody3 for the
 * real-name query.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 请求结果 最外层壳
 */
public class ResultContent<T> {

    //head
    public ResultHeader head ;

    //body
    public T body ;

    public T getBody() {
        return body;
    }

    public ResultHeader getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        // Relies on the header's and body's own toString, and a null part prints as null.
        return "ResultContent{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}
