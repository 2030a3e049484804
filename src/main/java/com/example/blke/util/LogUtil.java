/*
 * Sends tagged messages to logcat only when BaseApp.DEBUG is set, and keeps each one as a
 * single-entry map in an in-memory list. A second synchronized list holds HttpRecord entries.
 */
package com.example.blke.util;

import android.util.Log;

import com.example.blke.BaseApp;
import com.example.blke.debug.model.HttpRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 日志输出，只在BaseApp.DEBUG时打印; 打印过的日志和http请求留在记录里给开发者模式查看
 */
public class LogUtil {

    // 每条日志一个 {tag: msg}
    public static List<Map<String, String>> logRecords = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /**
     * synchronizedList guards each add from concurrent threads; iterating over either list still
     * needs a lock on that list.
     */
    public static List<HttpRecord> httpRecords = Collections.synchronizedList(new ArrayList<HttpRecord>());

    public static void e(String tag, String msg) {
        if (BaseApp.DEBUG) {
            // String.valueOf turns a null tag or message into "null", so neither logcat nor the
            // record map receives a null.
            Log.e(String.valueOf(tag), String.valueOf(msg));
            logRecords.add(Collections.singletonMap(String.valueOf(tag), String.valueOf(msg)));
        }
    }

    public static void i(String tag, String msg) {
        if (BaseApp.DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
            logRecords.add(Collections.singletonMap(String.valueOf(tag), String.valueOf(msg)));
        }
    }
}
