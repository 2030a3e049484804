/*
 * Paged request for the user's alliance tasks. It sends the token and the page, then on success
 * keeps the page count and the parsed task list for the getters.
 */
package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.AllianceTask;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我做过的联盟任务, page从1开始; 返回 {"total_pages":n,"list":[...]}
 */
public class MyTaskListRequest extends DortetecHTTPRequest {
    private Context context;
    private int page;
    private int totalPages;
    private ArrayList<AllianceTask> list;

    public MyTaskListRequest(Context context, int page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public String getRequestUrl() {
        return "alliance/my_lists";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        // The page is sent as decimal text; for example, 2 becomes "2".
        map.put("page", page + "");
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            JSONObject json = (JSONObject) object;
            // optInt gives 0 when total_pages is missing, so getTotalPages is 0 both on failure
            // and when the field is absent.
            totalPages = json.optInt("total_pages");
            // Pulls the list array out of the object and turns it back into text for JsonUtil to
            // parse.
            list = JsonUtil.parseJsonToList(json.optJSONArray("list").toString(), new TypeToken<ArrayList<AllianceTask>>() {
            }.getType());
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    /* 失败时为null */
    public ArrayList<AllianceTask> getList() {
        return list;
    }
}
