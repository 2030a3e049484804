/*
 * Steps the activity's web view back one entry when it can go back; otherwise it does nothing.
 */
package com.example.blke.base;

/**
 * 在网页历史里退回一页
 */
class BackRunnable implements Runnable {
    private final BaseWebActivity activity;

    BackRunnable(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
