/*
 * Asks the server to pay an order given by its sn, using the payment method in pay. It parses the
 * reply into one of two models, chosen by that method. Callers must read the getter that matches
 * the pay value they passed, because the other one stays null.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.model.RechargeWXResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderPayOrderApi extends DortetecHTTPRequest {

	private Context context;
	private String sn;
	private int pay;
	private AliPayOrderModer aliPayOrderModer;
	/**
	 * Neither result is set in the constructor; each stays null unless its branch parses a reply.
	 */
	private RechargeWXResult rechargeWXResult;

	public OrderPayOrderApi(Context context, String sn,
			int pay) {
		super();
		this.context = context;
		this.sn = sn;
		// The pay value both goes into the request and decides which result type is parsed later.
		this.pay = pay;
	}

	@Override
	public String getRequestUrl() {
		return "Order/pay_order";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("sn", sn);
		// Sent as text, e.g. pay 2 becomes "2".
		param.put("pay", pay + "");
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				// The branch depends on the pay value given to the constructor, not on anything in
				// the reply.
				switch (pay) {
				case OrderConfig.WECHAT_PAY:// 微信充值
					rechargeWXResult = JsonUtil.parseJsonToBean(resultObject.toString(),
							RechargeWXResult.class);
					break;

				// Any pay value other than WECHAT_PAY is parsed as an AliPayOrderModer.
				default:
					aliPayOrderModer = JsonUtil.parseJsonToBean(resultObject.toString(),
							AliPayOrderModer.class);
					break;
				}
			} catch (Exception e) {
				// An unreadable reply is recorded in error, and both results keep their earlier
				// values.
				error = e;
			}
		} else {
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("OrderPayOrderApi", error.getMessage());

		}
	}

	public RechargeWXResult getRechargeWXResult() {
		return rechargeWXResult;
	}

	public AliPayOrderModer getAliPayOrderModer() {
		return aliPayOrderModer;
	}

}
