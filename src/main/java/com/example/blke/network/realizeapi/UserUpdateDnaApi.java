package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateDnaApi extends DortetecHTTPRequest {
    private Map<String, String> dnaMap;

    /**
     * The caller's map is kept; a copy of it, with the token, becomes the request body.
     */
    public UserUpdateDnaApi(Map<String, String> dnaMap) {
        this.dnaMap = dnaMap;
    }

    @Override
    public String getRequestUrl() {
        return "task/update_dna";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        // A copy, so the caller's map (which the caller may be iterating) is left as it is.
        Map<String, String> map = new HashMap<>(dnaMap);
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        // The base handler runs for both success and error, unlike the sibling requests.
        super.handleResponseResultJSONObject(result);
        if (null != error) {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("UserUpdateDnaApi", responseResultMsg);
        }
    }

}
