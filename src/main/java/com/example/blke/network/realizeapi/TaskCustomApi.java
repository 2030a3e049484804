/*
 * Fetches the task navigation list for the stored token and parses the JSON array reply into
 * TaskCustom items. The request framework reads getRequestUrl and getRequestArgument to build the
 * call, then passes the reply to handleResponseResultJSONObject, which fills the list that
 * getTaskCustom returns. Read getTaskCustom only after the reply has been handled; before that it
 * returns the empty list created with the object.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.TaskCustom;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class TaskCustomApi extends DortetecHTTPRequest {
    private Context context;
    /**
     * Starts empty rather than null, so callers can iterate it even when no reply has been parsed.
     */
    private ArrayList<TaskCustom> list = new ArrayList<>();

    public TaskCustomApi(Context context){
        this.context = context;
    }

    @Override
    public String getRequestUrl() {
        return "task/navigate";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        // The token is read from the app key-value store; when none is saved, an empty string is
        // sent.
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            // The cast expects this endpoint's body to be a JSON array.
            JSONArray jsonArray = (JSONArray) object;
            LogUtil.e("task/navigate",jsonArray.toString());
            try {
                // If parsing throws, the list keeps its previous contents, which is the empty
                // initial list on a first call.
                list = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<ArrayList<TaskCustom>>() {
                }.getType());
            } catch (Exception e) {

            }
        } else {
            LogUtil.e("error", error.getMessage());
        }
    }

    public ArrayList<TaskCustom> getTaskCustom() {
        return list;
    }
}
