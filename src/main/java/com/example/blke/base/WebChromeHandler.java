/*
 * Feeds WebView page events back into the activity. Progress drives the progress bar, and page
 * titles become the activity title. A file-input request stores the page's callback on the
 * activity, then shows the image-source picker.
 */
package com.example.blke.base;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度条、网页标题, 以及网页选择文件时弹出图片选择
 */
class WebChromeHandler extends WebChromeClient {
    private final BaseWebActivity activity;

    WebChromeHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        // At 100 it queues the same finish message that the page client sends, so the bar and
        // loading view can hide as soon as progress completes.
        if (newProgress == 100) {
            activity.handler.sendEmptyMessage(activity.MSG_PAGE_FINISH);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }

    /* Android 5.0 起 */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.uploadCallbacks = filePathCallback;
        activity.showImagePicker();
        // Returning true keeps the request pending, so the stored callback must be answered later,
        // as the cancel listener does with null.
        return true;
    }

    /* Android 4.1 - 4.4 */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.uploadCallback = uploadMsg;
        activity.showImagePicker();
    }
}
