/*
 * Callback for the registration request sent from the invite-code screen; it turns a successful
 * reply into the move to the home screen.
 */
package com.example.blke.activity.my;

import android.content.Intent;

import com.example.blke.activity.MainActivity;
import com.example.blke.entity.FinishEvent;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserRegisterApi;

import de.greenrobot.event.EventBus;

/**
 * 注册结果：关闭加载框；成功时（token 已由 UserRegisterApi 保存）关闭注册流程的其它页面，
 * 带注册奖励进入首页（同 RegisterActivityThree），返回 RESULT_OK 并关闭本页。
 * 失败信息由 UserRegisterApi 提示。
 */
class InviteRegisterListener implements LQBaseHTTPManagerListener {
    private RegisterInviteActivity activity;
    /**
     * Kept so the typed registration result can be read, since run receives the request only as an
     * LQBaseRequest.
     */
    private UserRegisterApi request;

    InviteRegisterListener(RegisterInviteActivity activity, UserRegisterApi request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run(LQBaseRequest lqRequest) {
        activity.dismissLoadingDialog();
        if (lqRequest.getError() == null) {
            // Posted on the default EventBus with the tag "finish" for the other registration
            // pages to act on.
            EventBus.getDefault().post(new FinishEvent("finish"));
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("isRegist", true);
            // The registration result is read four times and must be non-null whenever the request
            // reports no error.
            intent.putExtra("reward", request.getRegistResult().reward);
            intent.putExtra("type", request.getRegistResult().type);
            intent.putExtra("title", request.getRegistResult().title);
            intent.putExtra("description", request.getRegistResult().description);
            activity.startActivity(intent);
            // The result is set before finish so that it reaches the caller; on error only the
            // dialog closes, and the screen stays open for another try.
            activity.setResult(RegisterInviteActivity.RESULT_OK);
            activity.finish();
        }
    }
}
