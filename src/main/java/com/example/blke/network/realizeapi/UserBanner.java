/*
 * Loads banner ads of the given type and parses the JSON array reply into AdModel items. The
 * result is kept both in a field and, as a string, in the app key-value store. The type flows from
 * the constructor into the request arguments, and the parsed list flows from the handler into
 * data. getData returns null until a reply has been parsed.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.AdModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserBanner extends DortetecHTTPRequest {
    private final String TAG = UserBanner.class.getSimpleName();

    private String mType;
    /**
     * Stays null until handleResponseResultJSONObject parses a reply.
     */
    private ArrayList<AdModel> data;

    public UserBanner(String type) {
        mType = type;
    }

    @Override
    public String getRequestUrl() {
        return "user/banner";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("type", mType);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            JSONArray jsonArray = (JSONArray) object;
            try {
                data = JsonUtil.parseJsonToList(jsonArray.toString(), new TypeToken<ArrayList<AdModel>>() {
                }.getType());
                // Writes the list's toString output under the "AdModel" key, replacing whatever
                // that key held. If data is null here, the call throws and the catch absorbs it.
                BaseApp.mApp.getKv().put("AdModel", data.toString());
            } catch (Exception e) {

            }
        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e(TAG, error.getMessage());
        }
    }

    public ArrayList<AdModel> getData() {
        return data;
    }
}
