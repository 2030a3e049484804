/*
 * Image loader listener that puts the loaded bitmap into the order detail page's image view; its
 * started, failed and cancelled callbacks do nothing.
 */
package com.example.blke.activity.my.order;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 订单商品图载入完成时放到详情页的图片上。
 */
class ImageLoadListener implements ImageLoadingListener {
    private OrderDetailNewActivity activity;

    ImageLoadListener(OrderDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap goes to the activity's imageView, not to the view argument passed in by the
        // loader.
        activity.imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
