/*
 * Serializes objects to JSON and back through one shared Gson instance; json2Object returns
 * Object, so callers cast the result.
 */
package com.example.blke.util.data;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static Object json2Object(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }
}
