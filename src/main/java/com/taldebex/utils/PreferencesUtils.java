/*
 * Static read access to one app-private SharedPreferences file: init opens it once, then each
 * getter looks up a key and returns the given default when the key is missing.
 */
package com.taldebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldebex.common.Constants;

/**
 * Reads the preferences file "referee" (Constants.SHARE_PREF) that LoginActivity writes.
 */
public class PreferencesUtils {

    /**
     * Null until init runs; both getters read it, so init must be called first.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
