/*
 * Wraps one shared Gson instance for parsing into beans or generic types, plus an org.json lookup
 * of a single field.
 */
package com.example.blke.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Callers pass a TypeToken type here so a list's element class survives erasure; T is inferred
     * from the assignment target.
     */
    public static <T> T parseJsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 取json中某个字段的值，字段不存在或json无法解析时返回""
     */
    public static String getFieldValue(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
