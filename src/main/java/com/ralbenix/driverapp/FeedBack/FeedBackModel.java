/*
 * Plain holder of four strings for one delivery's feedback, each with a getter and setter that
 * store or return it unchanged. Nothing is parsed or checked, so a field that was never set reads
 * as null.
 */
package com.ralbenix.driverapp.FeedBack;

/**
 * Holds one feedback row, every field as the string received from the JSON.
 */
public class FeedBackModel {
    /**
     * Package-private rather than private, so code in the same package may read or write them
     * without the accessors.
     */
    String deliveryNo, deliveryDate, orderNo, customerFeedBack;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerFeedBack() {
        return customerFeedBack;
    }

    public void setCustomerFeedBack(String customerFeedBack) {
        this.customerFeedBack = customerFeedBack;
    }
}
