package com.sambhavpay;

/**
 * Stand-in for the SambhavPay SDK's extra fields of a transaction.
 */
public class OptionalData {
    private String addField3, addField4, addField5, addField6, addField7;

    public void setAddField3(String value) {
        addField3 = value;
    }

    public void setAddField4(String value) {
        addField4 = value;
    }

    public void setAddField5(String value) {
        addField5 = value;
    }

    public void setAddField6(String value) {
        addField6 = value;
    }

    public void setAddField7(String value) {
        addField7 = value;
    }
}
