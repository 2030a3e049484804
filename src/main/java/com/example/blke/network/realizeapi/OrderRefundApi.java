/*
 * Refund call for one order. It sends the saved token and the order sn. On success it defers to
 * the parent's handling; otherwise it logs the error message.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks "Order/refund" to refund the order sn. Only the envelope is read.
 */
public class OrderRefundApi extends DortetecHTTPRequest {

	private Context context;
	private String sn;

	public OrderRefundApi(Context context, String sn) {
		super();
		this.context = context;
		this.sn = sn;
	}

	@Override
	public String getRequestUrl() {
		return "Order/refund";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		// The token is read from the key-value store on each call; it is empty if none is saved.
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("sn", sn);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
		} else {
			// Logged under the tag OrderRefundApi; on error the parent handler is not called.
			LogUtil.e("OrderRefundApi", error.getMessage());
		}
	}
}
