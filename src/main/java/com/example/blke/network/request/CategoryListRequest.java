/*
 * Builds the request for one page of a category's goods. The constructor stores the category and
 * page cursor, and getRequestArgument turns them, with the saved token, into form fields. When the
 * response arrives, handleResponseResultJSONObject parses it into a ShoppingListResult, which
 * getResult hands back.
 */
package com.example.blke.network.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.ShoppingListResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 某分类的商品, 按next_id分页 (0为第一页)
 */
public class CategoryListRequest extends DortetecHTTPRequest {
    private Context context;
    private int categoryId;
    private int nextId;
    private ShoppingListResult result;

    public CategoryListRequest(Context context, int categoryId, int nextId) {
        this.context = context;
        this.categoryId = categoryId;
        this.nextId = nextId;
    }

    @Override
    public String getRequestUrl() {
        return "shopping/goods";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        // The token is read from KV each time the arguments are built; when none is stored, the ""
        // default is sent.
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put("category_id", categoryId + "");
        map.put(next_idKey, nextId + "");
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        // Parsing is skipped when the base class has recorded an error, which leaves result null.
        if (error == null) {
            result = JsonUtil.parseJsonToBean(object.toString(), ShoppingListResult.class);
        }
    }

    /* 失败时为null */
    public ShoppingListResult getResult() {
        return result;
    }
}
