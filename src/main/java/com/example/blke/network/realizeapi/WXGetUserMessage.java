/*
 * Fetches user information with a GET request to a full URL supplied by the caller, flagged as a
 * raw reply. It keeps the whole JSON text and the openid from it. Errors are not reported on this
 * path, and both getters then return null.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.LQRequestMethod;
import com.example.blke.util.LogUtil;

import org.json.JSONObject;

public class WXGetUserMessage extends DortetecHTTPRequest {

    private String mUrl;
    private String mOpenId;
    private String mUserMessage;

    public WXGetUserMessage(String url) {
        mUrl = url;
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
                // The full text is saved before openid is read, so it survives even when the reply
                // lacks openid and getString throws.
                mUserMessage = json.toString();
                String openId = json.getString("openid");
                LogUtil.e("jsonObject.toString()", json.toString());
                mOpenId = openId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getmOpenId() {
        return mOpenId;
    }

    public String getmUserMessage() {
        return mUserMessage;
    }
}
