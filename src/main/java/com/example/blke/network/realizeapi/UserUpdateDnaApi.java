package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.Map;

public class UserUpdateDnaApi extends DortetecHTTPRequest {
    private Map<String, String> dnaMap;

    /**
     * The caller's map is kept, not copied, and becomes the request body.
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
        // Writes into the caller's map, so it must be mutable and any "token" entry already in it
        // is replaced.
        dnaMap.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return dnaMap;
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
