/*
 * Routes the image-source dialog choice to the activity: index 0 opens the camera, and any other
 * index opens the gallery.
 */
package com.example.blke.base;

import android.content.DialogInterface;

/**
 * 图片来源: 第一项拍照, 第二项相册
 */
class PickerItemListener implements DialogInterface.OnClickListener {
    private final TaskWebActivity activity;

    PickerItemListener(TaskWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.openCamera();
        } else {
            activity.openGallery();
        }
    }
}
