/*
 * Holds a customer string and a customer type as plain mutable values; nothing validates them, and
 * each stays null until its setter is called.
 */
package com.xy.txsy.data;

public class CustomerCloudData {
    private String customerString;
    private String customerType;

    public String getCustomerString() {
        return customerString;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerString(String customerString) {
        this.customerString = customerString;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
