/*
 * Plain holder for a customer id, a customer short name and a letter string. Every field stays
 * null until its setter is called, and no setter checks its input.
 */
package com.daldevex.rmmv.entity.bean;

/**
 * The class is not Serializable and does not extend MultilevelBean, unlike the company beans, so
 * it cannot be placed in lists typed to those.
 */
public class CommonCognateBean {
    private String customerId;
    private String customerShortname;
    private String letter;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerShortname() {
        return customerShortname;
    }

    public void setCustomerShortname(String customerShortname) {
        this.customerShortname = customerShortname;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
