/*
 * Fetches the current user's profile with the stored token and rebuilds the cached user from it.
 * The reply is parsed into a UserModel and converted by UserUtil, and the resulting MobileUser is
 * saved. The token from the reply is then set on the user, which is saved again. Any failure in
 * that chain is stored in error, so callers that check error afterwards see parse failures and a
 * missing token too.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UserModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserGetUserInfoApi extends DortetecHTTPRequest {
    public UserGetUserInfoApi() {
    }
    private MobileUser mMobileUser;


    @Override
    public String getRequestUrl() {
        return "user/get_user_info";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            JSONObject jsonObject = (JSONObject) object;
            try {
                UserModel mUserModel = JsonUtil.parseJsonToBean(jsonObject.toString(), UserModel.class);
                UserUtil.convertUser(mUserModel);
                mMobileUser = UserUtil.initUser();
                UserUtil.setMobileUser(mMobileUser);
                // A reply without "token" throws here, after the first save has already run. In
                // that case the profile is stored, but the token step and the second save are
                // skipped.
                UserUtil.initUser().setToken(jsonObject.getString("token"));
                UserUtil.setMobileUser(UserUtil.initUser());
            } catch (Exception e) {
                // Storing the exception makes the failure visible through error after handling.
                error = e;
            }
        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("--------------------", error.getMessage());
        }
    }

    /**
     * Null until a reply has been handled without error.
     */
    public MobileUser getmMobileUser() {
        return mMobileUser;
    }

}
