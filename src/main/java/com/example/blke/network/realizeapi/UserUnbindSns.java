/*
 * Sends the stored login token and the caller's type value to user/unbind_sns, then shows the
 * server's result message to the user whether the call succeeded or failed. On failure the same
 * message is also written to the error log under the class's simple name.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserUnbindSns extends DortetecHTTPRequest {
    /**
     * Log tag built from the class's simple name, used only on the failure path.
     */
    private final String TAG = UserUnbindSns.class.getSimpleName();

    private String mType;

    public UserUnbindSns(String type) {
        mType = type;
    }

    @Override
    public String getRequestUrl() {
        return "user/unbind_sns";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("type", mType);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            MessageUtil.showMsg(responseResultMsg);
        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e(TAG, responseResultMsg);
        }
    }
}
