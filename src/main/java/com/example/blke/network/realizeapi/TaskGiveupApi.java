/*
 * Sends a give-up request for one task, identified by the id and style given at construction,
 * together with the stored token. On success the handler only passes the reply to the superclass
 * handler. On error it shows responseResultMsg to the user and logs the error message.
 * getTaskAccept returns the TaskAccept instance created with this object.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.TaskAccept;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskGiveupApi extends DortetecHTTPRequest {
    private Context context;
    private String id;
    private String style;
    private TaskAccept taskAccept = new TaskAccept();

    public TaskGiveupApi(Context context,String id,String style){
        this.context = context;
        this.id = id;
        this.style = style;
    }

    @Override
    public String getRequestUrl() {
        return "task/giveup";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        // id and style are sent exactly as given to the constructor.
        map.put("id",id);
        map.put("style",style);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            JSONObject jsonObject = (JSONObject) object;

        } else {
            // The server's message is shown before logging, so the user sees why the request
            // failed.
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("", error.getMessage());
        }
    }

    public TaskAccept getTaskAccept(){
        return taskAccept;
    }
}
