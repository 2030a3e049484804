/*
 * Fetches the category list. The only argument is the stored token, and a successful response,
 * whose result is a JSON array, is parsed into a list of CategoryItem.
 */
package com.example.blke.network.request;

import com.example.blke.BaseApp;
import com.example.blke.model.CategoryItem;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 乐百货商品分类; result 是数组
 */
public class CategoryRequest extends DortetecHTTPRequest {
    private ArrayList<CategoryItem> categories;

    @Override
    public String getRequestUrl() {
        return "shopping/categories";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
            // builds CategoryItem objects instead of generic maps.
            categories = JsonUtil.parseJsonToList(object.toString(), new TypeToken<ArrayList<CategoryItem>>() {
            }.getType());
        }
    }

    /* 失败时为null */
    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }
}
