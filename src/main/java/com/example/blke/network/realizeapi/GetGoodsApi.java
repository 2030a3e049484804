/*
 * Loads the goods stocked in one automat, chosen by oid. It parses the reply into an AutomatDetail
 * whose goodsInfo becomes the list returned by getList. Both getters are meant to be read after
 * handleResponseResultJSONObject has run.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.AutomatDetail;
import com.example.blke.model.GoodsInfo;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetGoodsApi extends DortetecHTTPRequest {

	private Context context;
	private String oid;
	private ArrayList<GoodsInfo> list;
	private AutomatDetail automatDetail;

	public GetGoodsApi(Context context, String oid,
			ArrayList<GoodsInfo> list) {
		super();
		this.context = context;
		this.oid = oid;
		this.list = list;
		// An empty detail object keeps getAutomatDetail non-null before a reply arrives; list
		// starts as whatever the caller passed.
		this.automatDetail = new AutomatDetail();
	}

	@Override
	public String getRequestUrl() {
		return "automat/get_goods";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		// The saved login token is sent with every call; the oid selects the machine.
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("oid", oid);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				automatDetail = JsonUtil.parseJsonToBean(resultObject.toString(),
                        AutomatDetail.class);
				// The field is pointed at the parsed goods list, so the list object the caller
				// passed in is not filled; read the result through getList.
				list = (ArrayList<GoodsInfo>) automatDetail.goodsInfo;
			} catch (Exception e) {
				// If parsing or the cast fails, the error is recorded and both fields keep their
				// earlier values.
				error = e;
			}
		} else {
			// On a failed request the server message is shown to the user as well as logged.
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("", error.getMessage());
		}
	}

	public ArrayList<GoodsInfo> getList() {
		return list;
	}

	public AutomatDetail getAutomatDetail() {
		return automatDetail;
	}
}
