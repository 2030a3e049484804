/*
 * Loads one page of notices of a given type from the notice centre, paging by next_id. It parses
 * the page into a NewsListResult returned by getNewsListResult. The caller passes the next_id for
 * the page it wants.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.NewsListResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeCenterApi extends DortetecHTTPRequest {

	private Context context;
	private String type;
	/**
	 * Paging cursor sent to the server as next_id; the value is always sent, including 0.
	 */
	private int nextid;
	private NewsListResult newsListResult;

	public NoticeCenterApi(Context context, String type, int nextid) {
		super();
		this.newsListResult = new  NewsListResult();
		this.context = context;
		this.type = type;
		this.nextid = nextid;
	}

	@Override
	public String getRequestUrl() {
		return "user/notice_center";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("type", type);
		// The int is turned into text, e.g. nextid 20 is sent as "20".
		param.put("next_id", String.valueOf(nextid));
		// Logs the type and cursor of each call, e.g. "--2---20" for type "2" and nextid 20.
		LogUtil.e("center:::", "--"+type+"---"+nextid);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				LogUtil.e("next_id",resultObject.toString());
				// A reply that fails to parse is ignored, leaving the empty result made in the
				// constructor or the last good page.
				newsListResult = JsonUtil.parseJsonToBean(resultObject.toString(),
						NewsListResult.class);
			} catch (Exception e) {
			}
		} else {
			// Shows the server message and logs both the error text and the response code.
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("error", error.getMessage()+"----"+responseResultCode+"---");

		}
	}

	public NewsListResult getNewsListResult() {
		return newsListResult;
	}
}
