/*
 * Fetches the details of one product in one automat, chosen by oid and goods_id, and stores them
 * as a GoodsInfo for getGoodsInfo.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.GoodsInfo;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetGoodsInfoApi extends DortetecHTTPRequest {

	private Context context;
	private String oid;
	private GoodsInfo goodsInfo;
	private String goods_id;

	public GetGoodsInfoApi(Context context, String oid, String goods_id) {
		super();
		this.context = context;
		this.oid = oid;
		// Pre-filled with an empty GoodsInfo so the getter has a non-null value before the reply.
		this.goodsInfo = new GoodsInfo();
		this.goods_id = goods_id;
	}

	@Override
	public String getRequestUrl() {
		return "automat/get_goods_info";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("oid", oid);
		// Both oid and goods_id are sent, so the same goods_id can be asked about in different
		// machines.
		param.put("goods_id", goods_id);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				// A parse failure is ignored silently: goodsInfo keeps the empty object and error
				// is not set.
				goodsInfo = JsonUtil.parseJsonToBean(resultObject.toString(),
						GoodsInfo.class);
			} catch (Exception e) {
			}
		} else {
			// A failed request is only logged, with nothing shown to the user.
			LogUtil.e("", error.getMessage());
		}
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

}
