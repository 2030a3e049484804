package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.pay.PayResult;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Queries the status of the order sn and parses the reply into a PayResult.
 */
public class OrderStatusApi extends DortetecHTTPRequest {

	private Context context;
	private String sn;
	private PayResult payResult;

	public OrderStatusApi(Context context, String sn) {
		super();
		this.payResult = new PayResult();
		this.context = context;
		this.sn = sn;
	}

	@Override
	public String getRequestUrl() {
		return "Order/order_status";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("sn", sn);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				payResult = JsonUtil.parseJsonToBean(resultObject.toString(),
						PayResult.class);
			} catch (Exception e) {
				error = e;
			}
		} else {
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("", error.getMessage());

		}
	}

	/**
	 * Returns the empty PayResult made in the constructor until a reply parses; a reply that does
	 * not parse sets the error. On a server error the old value stays and the server message is
	 * shown to the user.
	 */
	public PayResult getPayResult() {
		return payResult;
	}
}
