/*
 * Retry action for the offline notice: reloads the activity's stored url in its web view through
 * the activity's own loadUrl.
 */
package com.example.blke.base;

import android.view.View;

/**
 * 断网提示上的重试: 重新加载当前网址
 */
class RetryClickListener implements View.OnClickListener {
    private final BaseWebActivity activity;

    RetryClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUrl(activity.webView, activity.url);
    }
}
