/*
 * Base request: subclasses override the getters to give the URL, arguments, method and avatar
 * file, and the manager later writes the outcome back into the same object. setSuccessResponse
 * stores the status, the headers and the JSON with its text, then calls handleResponse.
 * setFailureResponse stores only the throwable, the status and the headers.
 */
package com.example.blke.network;

import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LQBaseRequest {
    protected String responseString;
    protected Throwable error;
    private int statusCode;
    private RequestHandle requestHandle;
    /**
     * Never cleared, so headers from an earlier reply on the same object remain unless a later
     * reply carries a header with the same name.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private JSONObject responseJSONObject;

    public void setSuccessResponse(int statusCode, Header[] headers, JSONObject json) {
        this.setResponseStatusCode(statusCode);
        this.setResponseHeaders(headers);
        this.setResponseJSONObject(json);
        this.handleResponse(responseJSONObject);
    }

    public void setFailureResponse(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.error = throwable;
        this.setResponseStatusCode(statusCode);
        this.setResponseHeaders(headers);
    }

    public void handleResponse(JSONObject json) {

    }

    private void setResponseHeaders(Header[] headers) {
        if (headers != null) {
            for (Header header : headers) {
                this.headers.put(header.getName(), header.getValue());
            }
        }
    }

    public Map<String, String> getResponseHeaders() {
        return headers;
    }

    private void setResponseStatusCode(int status) {
        this.statusCode = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    private void setResponseString(String str) {
        this.responseString = str;
    }

    private void setResponseJSONObject(JSONObject json) {
        // json must be non-null; its toString text is what getResponseString later returns.
        this.setResponseString(json.toString());
        this.responseJSONObject = json;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setRequestHandle(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    public void cancel() {
        // Works only after handleRequest has stored the handle; true asks the client to interrupt
        // a call that is already running.
        requestHandle.cancel(true);
    }

    public java.lang.Throwable getError() {
        return error;
    }

    public LQRequestMethod getRequestMethod() {
        return LQRequestMethod.LQ_QUEST_METHOD_POST;
    }

    /**
     * Returns null here; every request that is sent must override it.
     */
    public String getRequestUrl() {
        return null;
    }

    public Map<String, String> getRequestArgument() {
        return null;
    }

    public Map<String, File> getAvatar() {
        return null;
    }

    public Map<String, String> getRequestHeader() {
        return null;
    }
}
