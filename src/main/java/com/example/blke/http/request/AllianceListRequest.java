/*
 * Request for the alliance task list. It sends only the saved token, and on success it parses the
 * result array into AllianceDetail objects kept for getList.
 */
package com.example.blke.http.request;

import com.example.blke.BaseApp;
import com.example.blke.model.AllianceDetail;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 联盟任务列表; result 是数组
 */
public class AllianceListRequest extends DortetecHTTPRequest {
    private ArrayList<AllianceDetail> list;

    @Override
    public String getRequestUrl() {
        return "alliance/lists";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        // The token comes from the app's key-value store; if none is saved, an empty string is
        // sent.
        map.put(tokenKey, BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        // On error the list stays null, which is how callers tell a failure.
        if (error == null) {
            list = JsonUtil.parseJsonToList(object.toString(), new TypeToken<ArrayList<AllianceDetail>>() {
            }.getType());
        }
    }

    /* 失败时为null */
    public ArrayList<AllianceDetail> getList() {
        return list;
    }
}
