package com.galvinix.com.model;

/**
 * A chat user: the id names the user's messages in the database.
 */
public class User {
    private final String userId, userName, userPhoneNo;

    public User(String userId, String userName, String userPhoneNo) {
        this.userId = userId;
        this.userName = userName;
        this.userPhoneNo = userPhoneNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }
}
