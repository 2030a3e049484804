/*
 * Callback for sending a registration code from RegisterAndLoginActivity.
 */
package com.example.blke.activity.my;

import android.content.Intent;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;

/**
 * 注册验证码已发送：关闭加载框，带手机号、密码和类型 "1" 进入验证码页。
 */
class RegisterCodeListener implements LQBaseHTTPManagerListener {
    private RegisterAndLoginActivity activity;

    RegisterCodeListener(RegisterAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.dismissLoadingDialog();
        if (request.getError() == null) {
            Intent intent = new Intent(activity, ObtainCodeActivity.class);
            // Phone and password are read from the activity when the reply arrives, not when the
            // request was sent.
            intent.putExtra("tel", activity.phone);
            intent.putExtra("password", activity.password);
            intent.putExtra("type", "1");
            // Started without a request code, so no result comes back to this screen.
            activity.startActivity(intent);
        }
    }
}
