/*
 * Maps one JSON object by key name onto public fields, reading keys "x" and "y" into latitude and
 * longitude; toString gives the name for display.
 */
package com.taldebex.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 区实体
 */
public class Distinct2Entity {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("x")
    public String latitude;
    @SerializedName("y")
    public String longitude;
    @SerializedName("pid")
    public int pid;


    @Override
    public String toString() {
        return name;
    }
}
