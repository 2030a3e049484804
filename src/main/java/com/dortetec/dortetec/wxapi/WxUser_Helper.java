/*
 * Lazily created singleton that starts a WeChat authorization request. After setContext, init
 * creates the API handle, registers with WxConstant.APP_ID and at once sends a SendAuth request
 * for the snsapi_userinfo scope. getResp returns the empty SendAuth.Resp created in init, which
 * this class never fills itself.
 */
package com.dortetec.dortetec.wxapi;

import android.content.Context;
import android.os.Handler;

import com.example.blke.model.RechargeWXResult;
import com.example.blke.model.WxPayStr;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WxUser_Helper {
	public static final String TAG = WxPay_Helper.class.getSimpleName();
	public static final String SUCCESS = "SUCCESS";
	public static final String FAIL = "FAIL";
	public static WxUser_Helper mWxUserHelper;
	private Context mContext;
	private Handler mHandler;
	private RechargeWXResult mPayModel;
	private WxPayStr mWxPayStr;
	private Map<String, String> resultunifiedorder;
	private IWXAPI msgApi;
	private SendAuth.Resp resp;
	private SendAuth.Req req;

	public static WxUser_Helper getInstance() {

		if (mWxUserHelper == null) {
			mWxUserHelper = new WxUser_Helper();
		}
		return mWxUserHelper;
	}

	private WxUser_Helper() {

	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Requires setContext first. Each call sends a fresh authorization request and replaces resp
	 * and req.
	 */
	public void init() {
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		resp = new SendAuth.Resp();
		req = new SendAuth.Req();

		req.scope = "snsapi_userinfo";
		// The state value travels with the request so that a returned response can be matched
		// against it.
		req.state = "wechat_sdk_demo_test";
		msgApi.registerApp(WxConstant.APP_ID);
		msgApi.sendReq(req);

	}

	public SendAuth.Resp getResp() {
		return resp;
	}


}
