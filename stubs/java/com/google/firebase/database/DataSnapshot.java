package com.google.firebase.database;

/**
 * Stand-in for a Realtime Database snapshot: the value of one child.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
