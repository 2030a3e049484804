/*
 * Page client for the activity's WebView. It decides where each navigation goes, and it reports
 * page start and finish through the activity's fields and handler, which show or hide the progress
 * bar.
 */
package com.example.blke.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的跳转: http(s)经loadUrl在本页打开并记入历史, 其他协议(tel:, 支付等)交给系统
 */
class WebClientHandler extends WebViewClient {
    private final BaseWebActivity activity;

    WebClientHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            activity.urlHistory.add(url);
            activity.loadUrl(view, url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Always true, so the WebView never loads the url by itself; loading happens only through
        // activity.loadUrl.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        activity.handler.sendEmptyMessage(activity.MSG_PAGE_START);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hasLoaded = true;
        activity.loadFinished = true;
        activity.pageCount++;
        activity.handler.sendEmptyMessage(activity.MSG_PAGE_FINISH);
    }
}
