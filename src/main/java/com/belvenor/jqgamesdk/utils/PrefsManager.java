/*
 * Reads and writes a single private preferences file, jq_game_sdk, through the app context from
 * AppUtils.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * jq 的 SharedPreferences 封装，context 取自 AppUtils。getString 在没有值时返回 ""。
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so AppUtils must already hold a context before any access.
     */
    private SharedPreferences sp() {
        return AppUtils.getContext().getSharedPreferences("jq_game_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
