package com.example.blke.util;

import android.util.Log;

import com.example.blke.BaseApp;

/**
 * 日志输出，只在BaseApp.DEBUG时打印
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        if (BaseApp.DEBUG) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BaseApp.DEBUG) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
