/*
 * Gson's @SerializedName binds each JSON key to a public list field, so "ting" fills roomTypeList
 * and "dd" fills ddList. Keys absent from the JSON leave their lists null.
 */
package com.taldebex.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchConditionEntity {
    @SerializedName("price")
    public List<Condition> priceTypeList;
    @SerializedName("area")
    public List<Condition> areaTypeList;
    @SerializedName("ting")
    public List<Condition> roomTypeList;
    @SerializedName("district")
    public List<DistinctEntity> districtList;
    @SerializedName("dd")
    public List<DistinctEntity> ddList;
}
