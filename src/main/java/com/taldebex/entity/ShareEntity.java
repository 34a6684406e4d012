/*
 * Holds a success flag, a message and a tokenid string. Each getter and setter reads or writes
 * exactly one field, with no validation. Unset strings stay null and success stays false.
 */
package com.taldebex.entity;

public class ShareEntity {

    private String message;
    private String tokenid;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
