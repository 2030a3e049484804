/*
 * Resets a password by sending the phone number, verification code and new password given at
 * construction. No token is sent. The reply body is not parsed: on success it is passed to the
 * superclass handler. On error responseResultMsg is shown and the error message is logged.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserResetPwdApi extends DortetecHTTPRequest {

    private String mTel, mCode, mPassWd;

    public UserResetPwdApi(String tel, String code, String psw) {
        mTel = tel;
        mCode = code;
        mPassWd = psw;
    }

    @Override
    public String getRequestUrl() {
        return "user/reset_pwd";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", mTel);
        map.put("code", mCode);
        // The new password goes under "passwd", the same key used by login and register.
        map.put("passwd", mPassWd);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);

        } else {
            // The server's message tells the user why the reset was refused.
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("--------------------", error.getMessage());
        }
    }
}
