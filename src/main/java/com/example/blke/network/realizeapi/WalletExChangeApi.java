/*
 * Posts a random value, a code and the login token to wallet/recharge, the same endpoint
 * WalletRechargeApi uses with pay and amount instead. Nothing from the reply is kept. On both
 * success and failure, the server's result message is only written to the log and is not shown to
 * the user.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换码
 */
public class WalletExChangeApi extends DortetecHTTPRequest {
    private String mRandom;
    private String mCode;

    /**
     * Neither value is checked here; both are sent exactly as given.
     */
    public WalletExChangeApi(String mRandom,String mCode) {
        this.mRandom = mRandom;
        this.mCode = mCode;
    }

    @Override
    public String getRequestUrl() {
        return "wallet/recharge";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("random", mRandom);
        map.put("code", mCode);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            LogUtil.e("", responseResultMsg);

        } else {
            LogUtil.e("", responseResultMsg);
        }
    }

}
