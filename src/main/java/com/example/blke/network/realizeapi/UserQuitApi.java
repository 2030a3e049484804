/*
 * Sends a logout request carrying the stored token. The reply body is not read: on success it is
 * only passed to the superclass handler. On error the server's responseResultMsg is shown and the
 * error message is logged.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserQuitApi extends DortetecHTTPRequest {


    public UserQuitApi() {

    }

    @Override
    public String getRequestUrl() {
        return "user/quit";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        // If no token is stored, an empty string is sent.
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("",error.getMessage());
        }
    }
}
