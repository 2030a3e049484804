/*
 * Fetches the automats near the device's location and parses the reply, a JSON array, into a list
 * of NearAutomatModel. The token and location parameters go into the request map. The parsed list
 * replaces the one given to the constructor and is read through getList.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.NearAutomatModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.HttpParamsUtil;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class NearListApi extends DortetecHTTPRequest {

    private Context context;
    /**
     * Holds the caller's list until a reply parses, then refers to a newly parsed list instead.
     */
    private ArrayList<NearAutomatModel> list;

    public NearListApi(Context context, ArrayList<NearAutomatModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public String getRequestUrl() {
        return "automat/near_list";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", BaseApp.mApp.getKv().getString("token", ""));
        // HttpParamsUtil adds the location parameters into the same map, after the token.
        HttpParamsUtil.putLocation(param);
        return param;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (error == null) {
            super.handleResponseResultJSONObject(result);
            // This endpoint's result must be a JSON array. The cast is outside the try block, so a
            // different result type is not caught here.
            JSONArray resultArray = (JSONArray) result;
            try {
                // The TypeToken keeps the generic element type so Gson can build NearAutomatModel
                // items; if parsing fails the exception is swallowed and the caller's list stays.
                list = JsonUtil.parseJsonToList(resultArray.toString(),
                        new TypeToken<ArrayList<NearAutomatModel>>() {
                        }.getType());

            } catch (Exception e) {
            }
        } else {
            // On a failed request the server message is shown to the user and the error is logged.
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("", error.getMessage());
        }
    }

    public ArrayList<NearAutomatModel> getList() {
        return list;
    }

}
