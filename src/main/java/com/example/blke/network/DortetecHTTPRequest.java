/*
 * Base for requests whose reply is an envelope of result, result_msg and result_code. After a
 * transport success it unpacks the envelope and treats only code 100001 as success, passing result
 * to handleResponseResultJSONObject for subclasses to override. Any other code, or a missing or
 * mistyped key, sets error and passes an empty string instead.
 */
package com.example.blke.network;

import com.example.blke.model.JsonHandlerErrorEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DortetecHTTPRequest extends LQBaseRequest {
    private static final String resultKey = "result";
    private static final String resultMsgKey = "result_msg";
    private static final String resultCodeKey = "result_code";
    private static final int resultSuccessCode = 100001;
    private static final int resultTokenFailCode = 100003;
    // 返回数据字段
    public Object responseResultObject;
    public String responseResultMsg;
    public int responseResultCode;

    //请求字段
    public final String passwdKey = "passwd";
    public final String telKey = "tel";
    public final String uniqueIdKey = "unique_id";
    public final String tokenKey = "token";
    public final String deviceTypeKey = "device_type";
    public final String deviceVersionKey = "device_version";
    public final String typeKey ="type";
    public final String codeKey ="code";
    public final String oidKey = "oid";
    public final String next_idKey = "next_id";
    public final String goods_idKey = "goods_id";
    public final String snKey = "sn";



    /**
     * When true, the envelope is skipped and the whole reply goes to the JSONObject overload, so
     * the response fields stay unset and error stays null.
     */
    public boolean isRawResponse = false;
    @Override
    public void handleResponse(JSONObject json) {
        super.handleResponse(json);
        // error is non-null here only if setFailureResponse ran earlier on this same object,
        // because the superclass handleResponse does nothing; in that case nothing is unpacked.
        if (error == null) {
            if (!isRawResponse) {
                try {
                    responseResultObject = json.get(resultKey);
                    responseResultMsg = json.getString(resultMsgKey);
                    responseResultCode = json.getInt(resultCodeKey);
                    // Code 100003 is also announced app-wide through a JsonHandlerErrorEvent, and
                    // is then handled like any other failing code.
                    if(responseResultCode==resultTokenFailCode){
                        EventBus.getDefault().post(new JsonHandlerErrorEvent(""+responseResultCode));
                    }

                    if(responseResultCode ==resultSuccessCode) {
                        handleResponseResultJSONObject(responseResultObject);
                    }else {
                        error = new Throwable(responseResultMsg);
                        // The String argument selects the Object overload, so subclasses get an
                        // empty string rather than the result and should check getError() first.
                        handleResponseResultJSONObject("");
                    }

                } catch (Exception e) {
                    error = e;
                    handleResponseResultJSONObject("");
                }
            } else {
                handleResponseResultJSONObject(json);
            }
        }
    }

    public void handleResponseResultJSONObject(Object resultJSONObject) {

    }

    public void handleResponseResultJSONObject(JSONObject json) {

    }

    @Override
    public LQRequestMethod getRequestMethod() {
        return LQRequestMethod.LQ_QUEST_METHOD_POST;
    }
}
