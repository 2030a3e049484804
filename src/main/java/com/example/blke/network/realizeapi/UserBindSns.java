/*
 * Binds a social account to the logged-in user. It sends the openid, type and ext values given at
 * construction together with the stored token. No reply body is parsed. On both success and error
 * the server's responseResultMsg is shown to the user, and on error it is also logged.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBindSns extends DortetecHTTPRequest {
    private final String TAG = UserBindSns.class.getSimpleName();
    private String mOpenId, mType, mExt;

    public UserBindSns(String openid, String type, String ext) {
        mOpenId = openid;
        mType = type;
        mExt = ext;
    }

    @Override
    public String getRequestUrl() {
        return "user/bind_sns/";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("openid", mOpenId);
        map.put("type", mType);
        map.put("ext", mExt);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            // The message is shown on success too, so the user sees the server's confirmation
            // text.
            MessageUtil.showMsg(responseResultMsg);
        } else {
            MessageUtil.showMsg(responseResultMsg);
            // The log records responseResultMsg, not error.getMessage().
            LogUtil.e(TAG,
                    responseResultMsg);
        }
    }
}
