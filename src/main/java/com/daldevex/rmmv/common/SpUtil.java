/*
 * Thin wrapper over one private SharedPreferences file with fixed defaults: "" for strings, and
 * false or true for booleans depending on the getter.
 */
package com.daldevex.rmmv.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SpUtil {
    private final SharedPreferences sp;

    public SpUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    /**
     * getBoolValue and getBoolValueFalse both default to false; getBoolValueTrue gives true when
     * the key is absent.
     */
    public boolean getBoolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolValueFalse(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolValueTrue(String key) {
        return sp.getBoolean(key, true);
    }

    public void setValue(String key, String value) {
        // apply() writes to disk asynchronously; the new value is readable at once through the
        // same preferences.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
