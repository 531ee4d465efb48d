/*
 * Immutable value holding one statement row: each field is set once in the constructor and only
 * read back through getters, so a list adapter can bind the strings exactly as given, with no
 * parsing or formatting.
 */
package com.galvinix.com.model;

/**
 * One row of the account statement, every field as the text that is shown.
 */
public class AccountStatement {
    private final String id, amount, narration, trans_type, date, time;

    public AccountStatement(String id, String amount, String narration, String trans_type, String date, String time) {
        this.id = id;
        this.amount = amount;
        this.narration = narration;
        this.trans_type = trans_type;
        this.date = date;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getNarration() {
        return narration;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
