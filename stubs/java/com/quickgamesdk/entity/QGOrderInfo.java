/*
 * Setters store order fields; only amount, subject and product order id are readable here.
 */
package com.quickgamesdk.entity;

/**
 * Stand-in for the QuickGame SDK's order holder.
 */
public class QGOrderInfo {
    private String amount, extrasParams, payParam, orderSubject, productOrderId;
    private int count;

    public void setAmount(String amount) { this.amount = amount; }
    public void setCount(int count) { this.count = count; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setPayParam(String payParam) { this.payParam = payParam; }
    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }

    public String getAmount() { return amount; }
    public String getOrderSubject() { return orderSubject; }
    public String getProductOrderId() { return productOrderId; }
}
