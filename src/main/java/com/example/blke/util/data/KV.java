/*
 * Wraps one private SharedPreferences file with a single long-lived editor. put calls chain and
 * stay pending until commit writes them, while the getters read from the preferences.
 */
package com.example.blke.util.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装，put之后需要commit才会保存
 */
public class KV {
    private static final String NAME = "blke_kv";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public KV(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // One editor is kept for the life of the object, so puts from different callers accumulate
        // and are all written by whichever commit runs next.
        editor = preferences.edit();
    }

    public KV put(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public KV put(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public KV put(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    public KV put(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        // Editor.commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
