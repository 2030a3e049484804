/*
 * Callback for checking the entered verification code on ObtainCodeActivity.
 */
package com.example.blke.activity.my;

import android.content.Intent;

import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;

/**
 * 验证码校验结果：关闭加载框；正确时带手机号、密码和验证码进入邀请码页（请求码 11）。
 * 错误信息由 UserVersionCodeApi 提示。
 */
class VerifyCodeListener implements LQBaseHTTPManagerListener {
    private ObtainCodeActivity activity;

    VerifyCodeListener(ObtainCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(LQBaseRequest request) {
        activity.dismissLoadingDialog();
        if (request.getError() == null) {
            Intent intent = new Intent(activity, RegisterInviteActivity.class);
            // tel, password and inputCode are read from the activity when the reply arrives.
            intent.putExtra("tel", activity.tel);
            intent.putExtra("password", activity.password);
            intent.putExtra("code", activity.inputCode);
            // Request code 11 identifies the invite screen's result back on ObtainCodeActivity.
            activity.startActivityForResult(intent, 11);
        }
    }
}
