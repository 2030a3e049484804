/*
 * When the image-source dialog is cancelled, answers whichever pending web file request the
 * activity holds with null and clears it, so the page's file input can fire again.
 */
package com.example.blke.base;

import android.content.DialogInterface;

/**
 * 取消选图: 告诉网页没有文件, 否则网页的选择框不会再响应
 */
class PickerCancelListener implements DialogInterface.OnCancelListener {
    private final TaskWebActivity activity;

    PickerCancelListener(TaskWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.uploadCallback != null) {
            activity.uploadCallback.onReceiveValue(null);
            // Clearing it makes a later chooser request start with a fresh callback.
            activity.uploadCallback = null;
        }
        if (activity.uploadCallbacks != null) {
            activity.uploadCallbacks.onReceiveValue(null);
            activity.uploadCallbacks = null;
        }
    }
}
