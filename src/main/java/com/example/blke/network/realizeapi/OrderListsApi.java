/*
 * Loads one page of the user's orders into an OrderListResult. The page is chosen by next_id,
 * which is sent only when it is not zero. A failed request shows the server message to the user.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.OrderListResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderListsApi extends DortetecHTTPRequest {

	private Context context;
	/**
	 * Cursor for the next page; 0 means no cursor is sent.
	 */
	private int next_id;
	private OrderListResult orderListResult;

	public OrderListsApi(Context context, int next_id) {
		super();
		this.orderListResult = new OrderListResult();
		this.context = context;
		this.next_id = next_id;
	}

	@Override
	public String getRequestUrl() {
		return "Order/lists";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		String nId = String.valueOf(next_id);
		// With next_id 0 only the token is sent; with next_id 15 the map also gets next_id "15".
		if(next_id != 0 && nId.length() != 0) {
			param.put("next_id", next_id + "");
		}
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				// A failed parse is swallowed, leaving the empty result from the constructor or
				// the last parsed page.
				orderListResult = JsonUtil.parseJsonToBean(resultObject.toString(),
						OrderListResult.class);
			} catch (Exception e) {
			}
		} else {
			// Shows the server message and logs the error when the request failed.
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("", error.getMessage());

		}
	}

	public OrderListResult getOrderListResult() {
		return orderListResult;
	}
}
