/*
 * Fetches a single notice by id and parses it into a NoticeInfoModel for getNoticeInfoModel. The
 * request carries only the token and the id. A failed request shows the server message to the
 * user. A reply that does not parse is ignored.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.NoticeInfoModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeInfoApi extends DortetecHTTPRequest {

    private Context context;
    private String id;
    private NoticeInfoModel noticeInfoModel;

    public NoticeInfoApi(Context context, String id) {
        super();
        LogUtil.e("notice", "----------------------------");
        // An empty model is stored first, so the getter does not return null before the reply is
        // handled.
        this.noticeInfoModel = new NoticeInfoModel();
        this.context = context;
        this.id = id;
    }

    @Override
    public String getRequestUrl() {
        return "user/notice_info";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", BaseApp.mApp.getKv().getString("token", ""));
        // The id is sent exactly as the caller gave it; it is not checked here.
        param.put("id", id);
        return param;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (error == null) {
            super.handleResponseResultJSONObject(result);
            JSONObject resultObject = (JSONObject) result;
            try {
                // If this parse throws, the log line below is skipped and the catch swallows the
                // exception, so error stays unset.
                noticeInfoModel = JsonUtil.parseJsonToBean(resultObject.toString(),
                        NoticeInfoModel.class);
                // Logs the parsed model; a null result from the parser would throw here and be
                // swallowed by the catch.
                LogUtil.e("noticeInfodetail:::",noticeInfoModel.toString());
            } catch (Exception e) {
            }
        } else {
            // When the request itself failed, the user sees the server message and the error is
            // logged under "error".
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("error", error.getMessage());

        }
    }

    public NoticeInfoModel getNoticeInfoModel() {
        return noticeInfoModel;
    }
}
