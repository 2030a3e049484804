/*
 * Share icon action: builds a plain-text ACTION_SEND intent and opens it through the system
 * chooser.
 */
package com.example.blke.base;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右侧的分享图标: 用系统分享发出网页标题和网址
 */
class ShareClickListener implements View.OnClickListener {
    private final BaseWebActivity activity;

    ShareClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the shown title, one space, then the web view's current url; for a title of
        // News it starts "News ".
        share.putExtra(Intent.EXTRA_TEXT, activity.titleText.getText() + " " + activity.webView.getUrl());
        activity.startActivity(Intent.createChooser(share, null));
    }
}
