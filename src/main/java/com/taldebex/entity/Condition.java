/*
 * toString returns name, so widgets that display items through toString show the name.
 */
package com.taldebex.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 筛选条件
 */
public class Condition {

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
