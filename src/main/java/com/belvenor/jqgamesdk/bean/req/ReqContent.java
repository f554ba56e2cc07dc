/*
 * Generic request envelope that pairs a ReqHeader with a body of any type T. Both start out null.
 */
package com.belvenor.jqgamesdk.bean.req;

public class ReqContent<T> {

    public T body;
    public ReqHeader head;

    public T getBody() {
        return body;
    }

    public ReqHeader getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }
}
