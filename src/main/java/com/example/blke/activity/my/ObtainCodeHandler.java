/*
 * Main-thread Handler for the code countdown that drops its work once the activity is finishing.
 */
package com.example.blke.activity.my;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 验证码页倒计时用的 Handler（主线程）；页面关闭后不再执行它的消息。
 */
class ObtainCodeHandler extends Handler {
    private ObtainCodeActivity activity;

    ObtainCodeHandler(ObtainCodeActivity activity) {
        // Binding to the main looper lets the countdown update views directly.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
