/*
 * Asks the server to send a verification code to a phone number, passing a type value and the
 * device id. No token is sent. The reply is not parsed. On error the server's message is shown and
 * the error is logged.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserSendCodeApi extends DortetecHTTPRequest {
    private String mTel;

    private String mType;
    private Context mContext;

    public UserSendCodeApi(Context context, String tel, String type) {
        mContext = context;
        mTel = tel;
        mType = type;
    }

    @Override
    public String getRequestUrl() {
        return "User/send_code";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", mTel);
        // The type is sent exactly as passed to the constructor.
        map.put("type", mType);
        // Concatenating with "" turns the device id into a string, so a null id is sent as "null".
        map.put("unique_id" ,""+ DeviceUtil.getDeviceId(mContext));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("",error.getMessage());
        }
    }
}
