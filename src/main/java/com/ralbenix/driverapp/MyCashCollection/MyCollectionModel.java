/*
 * Holds one cash-collection row as five strings. The list activity fills them from the DeliverNo,
 * DeliveryDate, OrderNumber, Postcode and CashCollected keys of each response element, and the
 * adapter reads them to fill a row.
 */
package com.ralbenix.driverapp.MyCashCollection;

public class MyCollectionModel {
    /**
     * All values stay as received text; cashCollected is not parsed here, so the activity parses
     * it for totals and the adapter formats it for each row.
     */
    String deliveryNo,DeliveryDate,OrderNo,postCode,cashCollected;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCashCollected() {
        return cashCollected;
    }

    public void setCashCollected(String cashCollected) {
        this.cashCollected = cashCollected;
    }
}
