/*
 * Reads stored login values through PreferencesUtils under keys from Constants, giving "" or 0
 * when nothing is stored, and wraps the token into a parameter map.
 */
package com.taldebex.common;

import com.taldebex.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class User {

    public static String getToken() {
        return PreferencesUtils.getString(Constants.TOKEN, "");
    }

    public static String getRYToken() {
        return PreferencesUtils.getString(Constants.RYTOKEN, "");
    }

    public static int getID() {
        return PreferencesUtils.getInt(Constants.ID, 0);
    }

    public static String getName() {
        return PreferencesUtils.getString(Constants.NAME, "");
    }

    /**
     * Builds a new HashMap on each call with one entry under the key "token"; if no token is
     * stored, its value is "".
     */
    public static Map<String, Object> getTokenMap() {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.TOKEN, getToken());
        return params;
    }
}
