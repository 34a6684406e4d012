/*
 * Holds a result string and a state flag; when never written, they read null and false.
 */
package com.taldebex.entity;

public class UploadImageEntity_PHP {

    private String str;
    private boolean state;

    public String getStr() {
        return str;
    }

    public boolean isState() {
        return state;
    }
}
