/*
 * Builds and shows a title-and-message alert with a confirm button and an optional cancel button.
 * Button presses go to the caller's callback, and the shown dialog is returned so it can be
 * dismissed.
 */
package com.example.blke.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 确认对话框：确定 → callback.onConfirm()，取消 → callback.onCancel()；negative 为 null 时只有确定按钮。
 * 按钮文字为空时用系统的“确定/取消”（AlertDialog 不显示没有文字的按钮）。
 */
public class DialogHelper {

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The callback must be non-null, because both button listeners call it directly. cancelable
     * only governs back presses and outside touches, and these call neither callback method.
     */
    public static AlertDialog showDialog(Context context, String title, String msg, boolean cancelable,
                                         String positive, String negative, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(positive) ? context.getString(android.R.string.ok) : positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onConfirm();
                            }
                        });
        // null means no cancel button at all; "" still adds one, labelled with the system cancel
        // text.
        if (negative != null) {
            builder.setNegativeButton(TextUtils.isEmpty(negative) ? context.getString(android.R.string.cancel) : negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onCancel();
                        }
                    });
        }
        return builder.show();
    }
}
