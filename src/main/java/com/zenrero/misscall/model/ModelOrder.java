/*
 * Holds one order's fields as strings, with no setters. Each field's name matches its JSON key, so
 * renaming a field stops Gson from filling it, and a key missing from the JSON leaves null.
 */
package com.zenrero.misscall.model;

/**
 * One SMS plan order, as ORDER_LIST gives it. Gson fills the fields by name.
 */
public class ModelOrder {
    private String order_id;
    private String sms_package;
    private String company_code;
    private String status;
    private String date;

    public String getOrder_id() {
        return order_id;
    }

    public String getSms_package() {
        return sms_package;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
