/*
 * Background service that replays a push payload: it reads the body extra, wraps it in a push
 * message as custom content and hands it to the push agent's notification click handler.
 */
package com.example.blke.activity.my.news;

import android.app.IntentService;
import android.content.Intent;

import com.example.blke.util.LogUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理服务：intent 的 "body" 为推送的自定义消息 JSON（如 {"type":"2","id":"5"}），
 * 交给 BaseApp 注册的通知点击处理（按 type 打开对应页面）。无消息时（启动页启动）不做处理。
 */
public class MyPushIntentService extends IntentService {

    public static final String TAG = MyPushIntentService.class.getSimpleName();

    public MyPushIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing body leaves nothing to replay, so the method returns without
        // logging.
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        LogUtil.e(TAG, "push:" + body);
        // Only custom is filled in, so the click handler sees the body as the message's custom
        // content.
        UMessage msg = new UMessage();
        msg.custom = body;
        PushAgent.getInstance(this).getNotificationClickHandler().handleMessage(this, msg);
    }
}
