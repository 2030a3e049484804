/*
 * Sends a shipment request with the given code and stores nothing from the reply. Callers can only
 * tell success from failure through the inherited error state.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderShipmentApi extends DortetecHTTPRequest {

	private Context context;
	private String code;
	private AliPayOrderModer aliPayOrderModer;

	public OrderShipmentApi(Context context, String code) {
		super();
		// This model is set here but is never filled from the reply in this class.
		this.aliPayOrderModer = new AliPayOrderModer();
		this.context = context;
		this.code = code;
	}

	@Override
	public String getRequestUrl() {
		return "Order/shipment";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		// The code is sent together with the saved token.
		param.put("code", code);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		// On success only the base handling runs; the JSON result is cast but not read.
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
		} else {
			LogUtil.e("", error.getMessage());

		}
	}

}
