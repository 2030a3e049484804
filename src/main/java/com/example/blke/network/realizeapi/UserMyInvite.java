/*
 * Fetches the user's invitation details with the stored token and parses the reply into a
 * MyInviteModel. The handler acts only when error is null. Failures leave the model untouched and
 * show nothing to the user. getMyInviteModel returns null until a reply has been parsed.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.MyInviteModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserMyInvite extends DortetecHTTPRequest {
    private MyInviteModel mMyInviteModel ;

    @Override
    public String getRequestUrl() {
        return "User/my_invite";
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
                mMyInviteModel = JsonUtil.parseJsonToBean(jsonObject.toString(), MyInviteModel.class);
                // Runs only after a successful parse, because a throw skips it.
                LogUtil.e("myInviteModel",mMyInviteModel.toString());
            } catch (Exception e) {

            }
        }
    }

    public MyInviteModel getMyInviteModel(){
        return mMyInviteModel;
    }
}
