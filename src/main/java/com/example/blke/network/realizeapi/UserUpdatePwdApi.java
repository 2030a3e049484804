/*
 * Asks user/update_pwd to change the password, sending the login token with the old and the new
 * password. On success the reply carries a new token, which is set on the user from
 * UserUtil.initUser; that user is handed to UserUtil.setMobileUser before the result message is
 * shown. On failure the message is shown and the error is logged.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserUpdatePwdApi extends DortetecHTTPRequest {
    private String mOldPasswd;
    private String mPasswd;

    public UserUpdatePwdApi(String oldPasswd, String passWd) {
        mOldPasswd = oldPasswd;
        mPasswd = passWd;
    }

    @Override
    public String getRequestUrl() {
        return "user/update_pwd";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("old_passwd", mOldPasswd);
        map.put("passwd", mPasswd);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            try {
                // If the reply has no "token" key, getString throws before the user is saved, so
                // neither the save nor the success message happens.
                UserUtil.initUser().setToken(json.getString("token"));
                UserUtil.setMobileUser(UserUtil.initUser());
                MessageUtil.showMsg(responseResultMsg);
            } catch (Exception e) {
            }

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("--------------------", error.getMessage());
        }
    }

}
