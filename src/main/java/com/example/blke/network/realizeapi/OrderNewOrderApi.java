/*
 * Creates a new order for one goods item in one automat and keeps the server's reply as an
 * AliPayOrderModer. The reply is read through getAliPayOrderModer. A parse failure is recorded in
 * error, unlike in the list requests.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderNewOrderApi extends DortetecHTTPRequest {

	private Context context;
	private String oid;
	/**
	 * Goods id as an int, sent under the key goods_id.
	 */
	private int good_id;
	private String source;
	private AliPayOrderModer aliPayOrderModer;

	public OrderNewOrderApi(Context context, String oid,
			int good_id, String source) {
		super();
		this.aliPayOrderModer = new AliPayOrderModer();
		this.context = context;
		this.oid = oid;
		this.good_id = good_id;
		this.source = source;
	}

	@Override
	public String getRequestUrl() {
		return "Order/new_order";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("oid", oid);
		// The int goes out as text, e.g. 7 becomes "7"; the parameter key is goods_id although the
		// field is good_id.
		param.put("goods_id", good_id + "");
		param.put("source", source);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				// Replaces the empty model from the constructor only when parsing succeeds.
				aliPayOrderModer = JsonUtil.parseJsonToBean(resultObject.toString(),
						AliPayOrderModer.class);
			} catch (Exception e) {
				// Recording the exception lets callers that check error treat an unreadable order
				// reply as a failure.
				error = e;
			}
		} else {
			// Shows the server message to the user and logs the error under the class name.
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("OrderNewOrderApi", error.getMessage());

		}
	}

	public AliPayOrderModer getAliPayOrderModer() {
		return aliPayOrderModer;
	}
}
