/*
 * Finishes BaseWebActivity on click regardless of web history, unlike GoBackClickListener.
 */
package com.example.blke.base;

import android.view.View;

/**
 * 标题栏右侧文字: 关闭网页
 */
class CloseClickListener implements View.OnClickListener {
    private final BaseWebActivity activity;

    CloseClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
