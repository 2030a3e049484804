/*
 * Makes a GET request to a complete URL given by the caller and reads access_token and openid from
 * the JSON reply. It exposes both values through the getters.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.LQRequestMethod;
import com.example.blke.util.LogUtil;

import org.json.JSONObject;

public class WXGetAccessToken extends DortetecHTTPRequest {

    private String mUrl;
    private String mToken;
    private String mOpenId;

    public WXGetAccessToken(String url) {
        mUrl = url;
        // Marks the reply as raw for the base class; this is set at construction, before any
        // request is made.
        isRawResponse = true;
    }

    @Override
    public String getRequestUrl() {
        return mUrl;
    }

    @Override
    public LQRequestMethod getRequestMethod() {
        return LQRequestMethod.LQ_QUEST_METHOD_GET;
    }

    @Override
    public void handleResponseResultJSONObject(JSONObject json) {
        if (null == error) {
            super.handleResponseResultJSONObject(json);
            try {
                // access_token is read first, so when it is missing both values stay null. When
                // only openid is missing, the token is kept and the id stays null.
                mToken = json.getString("access_token");
                mOpenId = json.getString("openid");
            } catch (Exception e) {
            }
        } else {
            LogUtil.e("", error.getMessage());
        }
    }

    public String getmToken() {
        return mToken;
    }

    public String getmOpenId() {
        return mOpenId;
    }
}
