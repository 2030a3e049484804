/*
 * Requests a random value from wallet/random, sending only the login token, and keeps the "random"
 * field of a successful reply for getRandom. WalletExChangeApi takes a value that it sends under
 * the same "random" key, together with a code.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求随机码
 */
public class WalletCodeApi extends DortetecHTTPRequest {
    private Context context;
    /**
     * Null until a successful reply that contains "random" arrives; a failed request only logs the
     * error and leaves it null.
     */
    private String mRandom;

    public WalletCodeApi(Context context) {
        this.context = context;
    }

    @Override
    public String getRequestUrl() {
        return "wallet/random";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            try {
                mRandom = json.getString("random");
            } catch (Exception e) {
            }

        } else {
            LogUtil.e("", error.getMessage());
        }
    }

    public String getRandom() {
        return mRandom;
    }
}
