/*
 * Hands each download that the page starts to the system as an ACTION_VIEW intent on the download
 * url; the user agent, disposition, type and length are not used.
 */
package com.example.blke.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载交给浏览器
 */
class WebDownloadListener implements DownloadListener {
    private final BaseWebActivity activity;

    WebDownloadListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
