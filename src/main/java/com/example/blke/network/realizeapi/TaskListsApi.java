/*
 * Requests one page of tasks and parses the JSON object reply into a TaskListResult. The type
 * given at construction picks the path, either the user's own list or the general list. page and v
 * are sent with the token as string parameters. getTaskListResult returns the parsed result once
 * handling is done, or the empty TaskListResult created with the object if no parse succeeded.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.activity.task.TaskListResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskListsApi extends DortetecHTTPRequest {
    private Context context;
    private TaskListResult taskListResult = new TaskListResult();
    private int page;
    /**
     * type only chooses the path in getRequestUrl and is not sent, while v is sent as a parameter.
     */
    private int v,type;

    public TaskListsApi( Context context,int page,int v,int type){
        this.context = context;
        this.page = page;
        this.v = v;
        this.type = type;
    }

    @Override
    public String getRequestUrl() {
        String path = "";

        // Only type 1 selects the user's own list; any other value, such as 0 or 2, falls through
        // to the general list path.
        switch (type){
            case 1:
                path = "task/my_lists";
                break;
            default:
                path = "Task/lists";
                break;
        }
        return path;
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        // Numbers are sent as decimal strings, so page 3 becomes "3".
        map.put("page",page + "");
        map.put("v",v + "");
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            JSONObject jsonObject = (JSONObject) object;
            try {
                // A parse failure keeps the previous result and skips the log line below.
                taskListResult = JsonUtil.parseJsonToBean(jsonObject.toString(), TaskListResult.class);
                LogUtil.e("result",object.toString());
            }catch (Exception e){

            }
        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("error", error.getMessage());
        }
    }

    public TaskListResult getTaskListResult() {
        return taskListResult;
    }
}
