/*
 * Runs the activity's page messages on the main thread. Start shows the progress bar, and finish
 * hides it and the loading view. Close sets isClosing, and page-back sets the title from the web
 * view.
 */
package com.example.blke.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 网页页的消息: 开始加载显示进度条, 加载完隐藏进度条和加载页; 返回时记下正在关闭, 在网页里退回一页时换成该页标题
 */
class WebHandler extends Handler {
    private final BaseWebActivity activity;

    WebHandler(BaseWebActivity activity) {
        // Bound to the main looper, so messages from the WebView callbacks touch views on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.MSG_PAGE_START) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (msg.what == activity.MSG_PAGE_FINISH) {
            activity.progressBar.setVisibility(View.GONE);
            activity.hideLoading();
        } else if (msg.what == activity.MSG_CLOSE) {
            activity.isClosing = true;
        } else if (msg.what == activity.MSG_PAGE_BACK) {
            activity.setTitle(activity.webView.getTitle());
        }
    }
}
