/*
 * Wraps one SharedPreferences file. Getters supply fixed defaults, and each put opens its own
 * editor. Writes go through save, which commits or applies according to the flag.
 */
package sdk.game.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrotia.hssdk.notproguard.HSSDK;

/**
 * SharedPreferences 封装，context 取自 HSSDK.getActivity()。commit=true 用 commit()，否则 apply()。
 */
public class PrefsStore {
    private final SharedPreferences sp;

    /**
     * Private, so instances come only from the factories, which always use HSSDK.getActivity().
     */
    private PrefsStore(String name, int mode) {
        sp = HSSDK.getActivity().getSharedPreferences(name, mode);
    }

    public static PrefsStore getInstance() {
        // The default store that callers without a name share.
        return getInstance("hs_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(String name, int mode) {
        // A new wrapper each time. The platform hands back the same SharedPreferences object for
        // the same name, so wrappers see each other's writes.
        return new PrefsStore(name, mode);
    }

    public static PrefsStore open(String name, int mode) {
        return getInstance(name, mode);
    }

    public String getString(String key) {
        // A missing key reads as "", so an empty stored string and an absent key look the same.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key) {
        // -1 marks a missing key, so a stored -1 cannot be told apart from no value. getLong uses
        // -1L the same way.
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    /**
     * These put overloads apply asynchronously unless a commit flag is passed.
     */
    public void put(String key, String value) {
        putString(key, value, false);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void put(String key, boolean value, boolean commit) {
        putBoolean(key, value, commit);
    }

    public void put(String key, int value) {
        putInt(key, value, false);
    }

    public void put(String key, int value, boolean commit) {
        putInt(key, value, commit);
    }

    public void put(String key, long value) {
        // No commit variant exists for long values; putLong always applies.
        putLong(key, value);
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean commit) {
        // Each call opens a separate editor, so two puts become two independent writes, not one
        // batch.
        save(sp.edit().putString(key, value), commit);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(sp.edit().putBoolean(key, value), commit);
    }

    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, boolean commit) {
        save(sp.edit().putInt(key, value), commit);
    }

    public void putLong(String key, long value) {
        save(sp.edit().putLong(key, value), false);
    }

    public void remove(String key) {
        // Removal is always applied asynchronously.
        save(sp.edit().remove(key), false);
    }

    public void clear(boolean commit) {
        save(sp.edit().clear(), commit);
    }

    /**
     * commit() writes to disk before returning, and its boolean result is ignored. apply() updates
     * memory at once and writes later.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
