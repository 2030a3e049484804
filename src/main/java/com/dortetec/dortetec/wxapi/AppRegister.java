/*
 * Each time this receiver gets a broadcast, it creates a WeChat API handle for the given context
 * and registers the app under WxConstant.APP_ID.
 */
package com.dortetec.dortetec.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
				final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
				msgApi.registerApp(WxConstant.APP_ID);
	}
}
