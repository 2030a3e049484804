/*
 * Wraps a single WeChat SDK BaseResp as an event type separate from the payment event.
 */
package com.dortetec.dortetec.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxUserResultEvent {

	private BaseResp resp;

	public WxUserResultEvent(BaseResp resp) {
		this.resp = resp;
	}

	public BaseResp getResponseData() {
		return resp;
	}

}
