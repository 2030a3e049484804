/*
 * Wraps a single WeChat SDK BaseResp so that a payment result can be passed around as its own
 * event type.
 */
package com.dortetec.dortetec.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付事件
 */
public class WxPayResultEvent {

    private BaseResp resp;

    public WxPayResultEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResponseData() {
        return resp;
    }

}
