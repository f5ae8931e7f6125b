/*
 * Plain holder for one earning row: five strings, each stored and returned unchanged by its setter
 * and getter, with no parsing. A field never set reads as null, and AmountFormat.inPounds calls
 * indexOf on its argument, so amountearned must be set before it is padded.
 */
package com.ralbenix.driverapp.MyEarning;

/**
 * Holds one earning row, every field as the string received from the JSON. The adapter pads
 * amountearned for display.
 */
public class MyEarningModel {
    /**
     * Package-private, so code in the same package can use these fields directly. The accessors
     * keep the lower-case e of amountearned in their names.
     */
    String orderNo, deliveryNo, deliveryDate, distance, amountearned;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmountearned() {
        return amountearned;
    }

    public void setAmountearned(String amountearned) {
        this.amountearned = amountearned;
    }
}
