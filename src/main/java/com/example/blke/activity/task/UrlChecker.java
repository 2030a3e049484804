/*
 * Treats a URL as the app's own page when its host equals the host of Api.TASK_DETAIL.
 */
package com.example.blke.activity.task;

import android.net.Uri;

import com.example.blke.config.Api;

/**
 * 判断网页是否是本应用自己的页面(与任务详情同一域名), 只有这些页面才接入js交互
 */
public class UrlChecker {

    public static boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // A URL without a host, such as a relative path, gives null and so false.
        return host != null && host.equals(Uri.parse(Api.TASK_DETAIL).getHost());
    }
}
