/*
 * Fetches the details of one order by its numeric id and parses the reply into an
 * OrderModelDetail. The raw reply is logged before it is parsed. A parse or request failure leaves
 * the stored detail unchanged.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.OrderModelDetail;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailApi extends DortetecHTTPRequest {

	private Context context;
	/**
	 * Order id as an int; it is turned into a string only when the request map is built.
	 */
	private int id;
	private OrderModelDetail orderModelDetail;

	public OrderDetailApi(Context context, int id) {
		super();
		this.orderModelDetail = new OrderModelDetail();
		this.context = context;
		this.id = id;
	}

	@Override
	public String getRequestUrl() {
		return "Order/detail";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		// Concatenation turns the number into text, e.g. 1024 becomes "1024".
		param.put("id", id + "");
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			// Logs the whole raw reply under the class name before parsing.
			LogUtil.e("OrderDetailApi",resultObject.toString());
			try {
				// A parse exception is swallowed, so error is not set and the empty detail from
				// the constructor stays.
				orderModelDetail = JsonUtil.parseJsonToBean(resultObject.toString(),
						OrderModelDetail.class);
			} catch (Exception e) {
			}
		} else {
			LogUtil.e("", error.getMessage());
		}
	}

	public OrderModelDetail getOrderModelDetail() {
		return orderModelDetail;
	}
}
