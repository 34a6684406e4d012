/*
 * Maps one JSON object onto public fields by key name, with a nested business list of
 * Distinct2Entity children; toString gives the name for display.
 */
package com.taldebex.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 区实体
 */
public class DistinctEntity {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("pid")
    public int pid;
    @SerializedName("status")
    public int status;
    @SerializedName("order")
    public int order;
    @SerializedName("x")
    public String latitude;
    @SerializedName("y")
    public String longitude;
    @SerializedName("nid")
    public String nid;
    @SerializedName("province")
    public int province;
    @SerializedName("city")
    public int city;
    @SerializedName("domain")
    public String domain;
    @SerializedName("isPartners")
    public Object isPartners;
    /**
     * Children parsed from the "business" array; Gson leaves this null when the key is absent, so
     * check before looping.
     */
    @SerializedName("business")
    public List<Distinct2Entity> business;


    @Override
    public String toString() {
        return name;
    }
}
