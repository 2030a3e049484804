/*
 * Value holder for one logged HTTP call. A single constructor stamps the local wall-clock time and
 * flattens the url, params, status and body into display lines.
 */
package com.example.blke.debug.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 一次http请求的记录: requestList 首项是url, 其后每个参数一行; responseList 首项是状态码, 末项是响应体
 */
public class HttpRecord {
    public String url;
    public String time;
    public ArrayList<String> requestList = new ArrayList<>();
    public ArrayList<String> responseList = new ArrayList<>();

    public HttpRecord(String url, Map<String, String> params, int statusCode, String body) {
        this.url = url;
        this.time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        requestList.add(url);
        // With null params, requestList holds only the url; the map's iteration order sets the
        // order of the parameter lines.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestList.add(entry.getKey() + ": " + entry.getValue());
            }
        }
        responseList.add("status: " + statusCode);
        responseList.add(body);
    }
}
