/*
 * Immutable snapshot of one order reply. The string fields are "" when missing, because HttpApi
 * reads them with optString. payLevel alone keeps the missing case apart as null, while a present
 * non-numeric value arrives as 0.
 */
package com.dalvorio.module;

/**
 * The server's answer to an order request. payLevel is null when the server names no channel.
 */
public class OrderResult {
    private final String orderInfo;
    private final String payStatus;
    private final String orderNo;
    private final String payUrl;
    /**
     * Boxed so that null can mean no channel was named; unboxing it without a check throws a
     * NullPointerException.
     */
    private final Integer payLevel;
    private final String payPrice;

    public OrderResult(String orderInfo, String payStatus, String orderNo, String payUrl, Integer payLevel, String payPrice) {
        this.orderInfo = orderInfo;
        this.payStatus = payStatus;
        this.orderNo = orderNo;
        this.payUrl = payUrl;
        this.payLevel = payLevel;
        this.payPrice = payPrice;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public Integer getPayLevel() {
        return payLevel;
    }

    public String getPayPrice() {
        return payPrice;
    }
}
