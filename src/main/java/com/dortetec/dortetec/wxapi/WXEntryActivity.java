/*
 * Receives WeChat SDK callbacks. The intent that starts or reuses this screen is handed to the
 * SDK, which calls back onReq or onResp. Authorization responses are forwarded on the default
 * EventBus, and the screen then closes.
 */
package com.dortetec.dortetec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信登录授权、分享的回调；授权结果转成 WxUserResultEvent
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConstant.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new callback rather
        // than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只有授权结果有人接收（MyDetailActivity 按 SendAuth.Resp 读取），分享结果直接关闭
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxUserResultEvent(resp));
        }
        // Closes after every response, whether it is an authorization or not.
        finish();
    }
}
