/*
 * Fetches the user's DNA data with the stored token and parses the JSON object reply into a
 * DnaModel. Unlike the sibling requests, it calls the superclass handler before it checks error,
 * so that call also runs on failures. getDnaData returns null until a reply has been parsed.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.DnaModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserMyDnaApi extends DortetecHTTPRequest {

    private DnaModel dnaData;

    public DnaModel getDnaData() {
        return dnaData;
    }

    @Override
    public String getRequestUrl() {
        return "Task/new_dna";
    }

    public UserMyDnaApi() {

    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        super.handleResponseResultJSONObject(object);
        if (error == null) {
            try {
                // The cast is inside the try, so a reply that is not an object is logged as a
                // parse failure instead of escaping.
                JSONObject jsonObject = (JSONObject) object;
                LogUtil.e("jsonObject",jsonObject.toString());
                dnaData = JsonUtil.parseJsonToBean(jsonObject.toString(),DnaModel.class);
                LogUtil.e("dnaDate",dnaData.toString());
            } catch (Exception e) {
                // Only a fixed message is logged, not the exception. dnaData keeps its previous
                // value.
                LogUtil.e("UserMyDnaApi", "数据解析失败");
            }
        } else {
            // On error the server's message is shown, and nothing is logged.
            MessageUtil.showMsg(responseResultMsg);
        }
    }


}
