/*
 * Base response handler. Object responses land in empty hooks for subclasses. Array and text
 * bodies are rerouted into the string onFailure with a JSONException. Subclasses therefore handle
 * three hooks: object success, object failure and string failure.
 */
package com.example.blke.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LQBaseHTTPManager的响应处理。接口只返回json对象，
 * 其他格式（json数组、非json文本）的响应都按失败交给onFailure(int, Header[], String, Throwable)。
 */
public class LQHTTPResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // The array is turned back into text so that the string failure hook sees the body.
        onFailure(statusCode, headers, response.toString(), new JSONException("Response is not a JSON object"));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onFailure(statusCode, headers, responseString, new JSONException("Response is not a JSON object"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // Array error bodies join the same string failure path and keep the original throwable.
        onFailure(statusCode, headers, errorResponse.toString(), throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
