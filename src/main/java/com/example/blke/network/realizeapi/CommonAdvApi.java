/*
 * Requests the start-screen advertisement picture and parses the reply into a
 * StartActivity.StartPic. No token is sent, only a fixed size. A failed request is only logged.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.activity.StartActivity;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonAdvApi extends DortetecHTTPRequest {

    /**
     * Stays null until a reply parses successfully, so callers of getStartPic must handle null.
     */
    private StartActivity.StartPic startPic;
    private Context context;

    public CommonAdvApi(Context context) {
        super();
        this.context = context;
    }

    @Override
    public String getRequestUrl() {
        return "common/adv";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> param = new HashMap<String, String>();
        // Width and height are fixed strings and do not depend on the device or the context passed
        // in.
        param.put("width", "414");
        param.put("height", "736");
        return param;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (error == null) {
            super.handleResponseResultJSONObject(result);
            JSONObject resultObject = (JSONObject) result;
            try {
                // A parse failure is swallowed here, so startPic stays null and the error field
                // stays unset; callers cannot tell an empty reply from a bad one.
                startPic = JsonUtil.parseJsonToBean(resultObject.toString(), StartActivity.StartPic.class);
            } catch (Exception e) {
            }
        } else {
            // On a failed request only the error message is logged; the user sees nothing from
            // this class.
            LogUtil.e("", error.getMessage());
        }
    }

    public StartActivity.StartPic getStartPic() {
        return startPic;
    }

}
