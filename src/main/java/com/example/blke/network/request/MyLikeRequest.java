/*
 * Loads one page of the user's liked goods. The page number and stored token are sent. A
 * successful response object yields both the total page count and that page's goods list, and
 * getPage reports the requested page next to them.
 */
package com.example.blke.network.request;

import com.example.blke.BaseApp;
import com.example.blke.model.GoodsItem;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我喜欢的商品, page从0开始; 返回 {"total_pages":n,"list":[...]}
 */
public class MyLikeRequest extends DortetecHTTPRequest {
    private int page;
    private int totalPages;
    private ArrayList<GoodsItem> list;

    public MyLikeRequest(int page) {
        this.page = page;
    }

    @Override
    public String getRequestUrl() {
        return "shopping/my_likes";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        map.put("page", page + "");
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            // The response is cast to JSONObject so its two fields can be read separately; any
            // other type would throw ClassCastException.
            JSONObject json = (JSONObject) object;
            // optInt yields 0 when total_pages is absent, and totalPages also stays 0 when an
            // error skipped parsing.
            totalPages = json.optInt("total_pages");
            // The "list" array is turned back into a string and parsed by Gson through a TypeToken
            // that keeps the GoodsItem element type.
            list = JsonUtil.parseJsonToList(json.optJSONArray("list").toString(), new TypeToken<ArrayList<GoodsItem>>() {
            }.getType());
        }
    }

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /* 失败时为null */
    public ArrayList<GoodsItem> getList() {
        return list;
    }
}
