/*
 * Fetches details of one automat, chosen by its oid, and keeps the parsed reply as an InfoModel.
 * getRequestUrl and getRequestArgument describe the call. handleResponseResultJSONObject turns a
 * successful reply into the model that getInfoModel returns.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.BaseApp;
import com.example.blke.model.InfoModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AutomatInfoApi extends DortetecHTTPRequest {

	private String mOid;
	private InfoModel infoModel;

	public AutomatInfoApi(String mOid) {
		super();
		this.mOid = mOid;
		// Starts as an empty model, so getInfoModel has a non-null value before any reply is
		// parsed.
		this.infoModel = new InfoModel();
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("oid", mOid);
		return param;
	}

	@Override
	public String getRequestUrl() {
		return "automat/info";
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		// When the request already failed, nothing is parsed and infoModel keeps its earlier
		// value.
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				infoModel = JsonUtil.parseJsonToBean(resultObject.toString(),
						InfoModel.class);
				LogUtil.e("---", responseResultMsg);
			} catch (Exception e) {
				// A reply that cannot be parsed is reported through the inherited error field, and
				// infoModel stays as it was.
				error = e;
			}
		}
	}

	public InfoModel getInfoModel() {
		return infoModel;
	}

}
