/*
 * Changes the account's phone number through user/update_tel, sending the login token, the new
 * number and its verification code. A successful reply supplies a fresh token. The user object
 * gets that token and the new number, is saved through UserUtil, and is kept for getmMobileUser.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.MobileUser;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserUpdateTel extends DortetecHTTPRequest {
    private String mTel;
    private String mCode;
    /**
     * Stays null until a successful reply is handled, so it is only meaningful after that point.
     */
    private MobileUser mMobileUser;

    public UserUpdateTel(String tel, String code) {
        mTel = tel;
        mCode = code;
    }

    @Override
    public String getRequestUrl() {
        return "user/update_tel";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("tel", mTel);
        map.put("code", mCode);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            try {
                mMobileUser = UserUtil.initUser();
                // The token is set before the number. If the "token" key is missing, this line
                // throws, and the user is neither given the new number nor saved, though the field
                // already holds the object from initUser.
                mMobileUser.setToken(json.getString("token"));
                mMobileUser.setTel(mTel);
                UserUtil.setMobileUser(mMobileUser);
                MessageUtil.showMsg(responseResultMsg);
            } catch (Exception e) {
            }

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("------------------", error.getMessage());
        }
    }

    public MobileUser getmMobileUser() {
        return mMobileUser;
    }
}
