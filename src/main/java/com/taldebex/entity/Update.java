/*
 * Public fields bound to snake_case JSON keys through Gson's @SerializedName. The annotations pin
 * each key, so renaming a field does not change its JSON name. must_update is an int, not a
 * boolean.
 */
package com.taldebex.entity;

import com.google.gson.annotations.SerializedName;

public class Update {
    @SerializedName("id")
    public int id;
    @SerializedName("version_code")
    public int version_code;
    @SerializedName("version_name")
    public String version_name;
    @SerializedName("app_name")
    public String app_name;
    @SerializedName("update_msg")
    public String update_msg;
    @SerializedName("must_update")
    public int must_update;
    @SerializedName("download_url")
    public String download_url;
}
