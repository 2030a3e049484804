/*
 * Asks the server for the user's balance and broadcasts it on the default EventBus as an
 * UpdateUserMoneyEvent. The value is read from the userMoney field of a FirstFragment.ResultModel
 * parsed from the reply. Nothing is stored on this object. When error is set, the handler does
 * nothing: it shows no message and posts no event.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.fragment.FirstFragment;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserGetUserMoney extends DortetecHTTPRequest {


    public UserGetUserMoney() {
    }


    @Override
    public String getRequestUrl() {
        return "user/get_user_money";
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
                FirstFragment.ResultModel mResultModel = JsonUtil.parseJsonToBean(jsonObject.toString(), FirstFragment.ResultModel.class);
                // The event is posted only after a successful parse, so a reply that fails to
                // parse sends no event.
                EventBus.getDefault().post(new UpdateUserMoneyEvent(mResultModel.userMoney));
            } catch (Exception e) {
            }
        }
    }
}
