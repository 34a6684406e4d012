/*
 * Holds three strings, extraId, extraType and pushType, each returned unchanged and null until
 * set.
 */
package com.taldebex.entity;

public class PushType {

    private String extraId;
    private String extraType;
    private String pushType;

    public String getExtraId() {
        return extraId;
    }

    public String getExtraType() {
        return extraType;
    }

    public String getPushType() {
        return pushType;
    }
}
