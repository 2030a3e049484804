/*
 * Callback for the login request from RegisterAndLoginActivity.
 */
package com.example.blke.activity.my;

import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserLoginApi;

import de.greenrobot.event.EventBus;

/**
 * 登录结果：关闭加载框；成功时发出带新用户（含 token）的 UpdateUserEvent，
 * RegisterAndLoginActivity 收到后进入首页。失败信息由 UserLoginApi 提示。
 */
class LoginListener implements LQBaseHTTPManagerListener {
    private RegisterAndLoginActivity activity;
    private UserLoginApi request;

    LoginListener(RegisterAndLoginActivity activity, UserLoginApi request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run(LQBaseRequest lqRequest) {
        activity.dismissLoadingDialog();
        if (lqRequest.getError() == null) {
            // The user object comes from the typed request, not from the lqRequest parameter; on
            // error nothing is posted.
            EventBus.getDefault().post(new UpdateUserEvent(request.getMobileUser()));
        }
    }
}
