package com.ralbenix.driverapp.MyOrder;

/**
 * Holds one order row, every field as the string received from the JSON. The adapter pads
 * cashEarning for display.
 */
public class MyOrderModel {
    String orderNo, customerNo, cashEarning;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCashEarning() {
        return cashEarning;
    }

    public void setCashEarning(String cashEarning) {
        this.cashEarning = cashEarning;
    }
}
