/*
 * Turns an LQBaseRequest into an asynchronous call on one static AsyncHttpClient. It builds the
 * full URL and packs the arguments, as multipart for the avatar upload and as a JSON body
 * otherwise. It then picks the client call that matches the request's method and stores the
 * returned handle in the request so the call can be cancelled. A response handler made for each
 * call writes the status, headers and body or error into the request, logs an HttpRecord, and runs
 * the listener. On failure it may also post a network event on the default EventBus.
 */
package com.example.blke.network;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.debug.model.HttpRecord;
import com.example.blke.model.NetWorkCodeErrEvent;
import com.example.blke.model.NetWorkErrorEvent;
import com.example.blke.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

public class LQBaseHTTPManager {
    /**
     * Static, so every manager shares one client and its settings; false leaves the library's
     * default SSL socket factory in place, and 80 and 443 are the HTTP and HTTPS ports.
     */
    static AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
    /**
     * Rewritten on every handleRequest call and read only within that same call when choosing the
     * client call.
     */
    private String url;
    private RequestParams params;

    LQBaseHTTPManager() {
    }

    public boolean isApkDebugable(Context context) {
        return true;
    }

    public String getBaseUrl() {
        // The setting api.base.url (a system property), when given, replaces the hosts below.
        String setting = System.getProperty("api.base.url");
        if (setting != null) {
            return setting;
        }
        // A debuggable build goes to the test host, any other build to the live host, both over
        // https.
        return BaseApp.mApp.isApkDebugable() ? "https://test.api-host.example/api/" : "https://api-host.example/api/";
    }

    /**
     * Returns as soon as the call is queued; the listener runs later, from the overridden
     * callbacks below, once the reply arrives.
     */
    public void handleRequest(final LQBaseRequest request, final LQBaseHTTPManagerListener listener) {
        LQHTTPResponseHandler responseHandler = new LQHTTPResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                handleSuccess(statusCode, headers, json, request, listener);
                LogUtil.e("-----",statusCode+"zzzz");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The JSON error body is not passed on; the request keeps only the status, the
                // headers and the throwable for a failure.
                handleFailure(statusCode, headers, null, throwable, request, listener);
                if (throwable != null) {
                    EventBus.getDefault().post(new NetWorkErrorEvent(throwable.toString()));
                }
                LogUtil.e("-----",statusCode+"aaaa");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                handleFailure(statusCode, headers, null, throwable, request, listener);
                // Only a status of 300 or above posts NetWorkCodeErrEvent; lower codes still reach
                // the listener through handleFailure but post no event.
                if(statusCode>=300){
                    EventBus.getDefault().post(new NetWorkCodeErrEvent(statusCode));
                }
            }
        };
        // getRequestUrl() must be non-null here; an absolute URL is used as it is, and a path is
        // appended to getBaseUrl().
        if (request.getRequestUrl().startsWith("http:") || request.getRequestUrl().startsWith("https:")) {
            url = request.getRequestUrl();
        } else {
            url = getBaseUrl() + request.getRequestUrl();
        }
        // avatar upload is sent as multipart, every other request as JSON
        if (request.getRequestUrl().equals("user/upload_avatar/token/" + BaseApp.mApp.getKv().getString("token", ""))) {
            // The match uses the token stored at send time, or an empty string if none is stored,
            // so the avatar request must build its URL from that same stored token.
            this.params = new RequestParams();
            try {
                // Any exception here is only printed, and the multipart body then goes out without
                // the image.
                this.params.put("image", request.getAvatar().get("image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.params.setForceMultipartEntityContentType(true);
        } else {
            // The JSON streamer sends the argument map as a JSON object rather than as form
            // fields.
            this.params = new RequestParams(request.getRequestArgument());
            this.params.setUseJsonStreamer(true);

        }
        LogUtil.e("", "12");

        // Each of the six enum values has its own case; the default branch only keeps the switch
        // total.
        switch (request.getRequestMethod()) {
            case LQ_QUEST_METHOD_POST:
                request.setRequestHandle(post(url, this.params, responseHandler));
                break;
            case LQ_QUEST_METHOD_GET:
                request.setRequestHandle(get(url, this.params, responseHandler));
                break;
            case LQ_QUEST_METHOD_PUT:
                request.setRequestHandle(put(url, this.params, responseHandler));
                break;
            case LQ_QUEST_METHOD_HEAD:
                request.setRequestHandle(head(url, this.params, responseHandler));
                break;
            case LQ_QUEST_METHOD_PATCH:
                request.setRequestHandle(patch(url, this.params, responseHandler));
                break;
            case LQ_QUEST_METHOD_DELETE:
                request.setRequestHandle(delete(url, this.params, responseHandler));
                break;
            default:
                break;
        }
    }

    private void handleFailure(int statusCode, Header[] headers, String responseString, Throwable throwable, LQBaseRequest request, LQBaseHTTPManagerListener listener) {
        // The request's error is set before listener.run, so inside the listener getError()
        // returns the throwable passed in, which may itself be null.
        request.setFailureResponse(statusCode, headers, null, throwable);
        // String.valueOf turns a null throwable into the text null in the recorded entry.
        LogUtil.httpRecords.add(new HttpRecord(request.getRequestUrl(), request.getRequestArgument(), statusCode, String.valueOf(throwable)));
        listener.run(request);
    }

    private void handleSuccess(int statusCode, Header[] headers, JSONObject json, LQBaseRequest request, LQBaseHTTPManagerListener listener) {
        // setSuccessResponse runs the request's handleResponse, so subclass parsing, and any error
        // it sets, finishes before the listener sees the request.
        request.setSuccessResponse(statusCode, headers, json);
        LogUtil.httpRecords.add(new HttpRecord(request.getRequestUrl(), request.getRequestArgument(), statusCode, String.valueOf(json)));
        listener.run(request);
    }

    private RequestHandle get(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        return httpClient.get(url, param, responseHandler);
    }

    private RequestHandle post(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        return httpClient.post(url, param, responseHandler);
    }

    private RequestHandle put(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        return httpClient.put(url, param, responseHandler);
    }

    private RequestHandle delete(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        // AsyncHttpClient's delete that takes params is the longer overload; the context and
        // headers are passed as null.
        return httpClient.delete(null, url, null, param, responseHandler);
    }

    private RequestHandle head(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        return httpClient.head(url, param, responseHandler);
    }

    private RequestHandle patch(String url, RequestParams param, ResponseHandlerInterface responseHandler) {
        return httpClient.patch(url, param, responseHandler);
    }

}
