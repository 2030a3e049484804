/*
 * Callback for resending a verification code on ObtainCodeActivity.
 */
package com.example.blke.activity.my;

import android.view.View;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;

/**
 * 重新发送验证码的结果：关闭加载框；成功时重新开始 60 秒倒计时。失败信息由 UserSendCodeApi 提示。
 */
class ResendCodeListener implements LQBaseHTTPManagerListener {
    private ObtainCodeActivity activity;

    ResendCodeListener(ObtainCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.dismissLoadingDialog();
        if (request.getError() == null) {
            // Starting from 60, the label reads (60s) at once, and the first tick lowers it to 59.
            activity.countdownSeconds = 60;
            activity.tipView.setText("(" + activity.countdownSeconds + "s)");
            activity.countdownLayout.setVisibility(View.VISIBLE);
            // On failure this swap is skipped, so the resend option stays visible.
            activity.resendLayout.setVisibility(View.GONE);
            // Restarts the tick chain that CountdownRunnable continues.
            activity.startCountdown();
        }
    }
}
