/*
 * Holds the orderId string returned when an order is created, with a getter and a toString for
 * printing it.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * 创建订单的请求结果
 */
public class ResultAddOrderBody {

    public String orderId;

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "ResultAddOrderBody{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
