/*
 * Accepts a task given by id and style, and parses the server's reply into a TaskAccept read
 * through getTaskAccept. A failed request shows the server message to the user.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.TaskAccept;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskAcceptApi extends DortetecHTTPRequest {

	private Context context;
	private String id;
	private String style;
	private TaskAccept taskAccept;

	public TaskAcceptApi(Context context, String id, String style) {
		super();
		// An empty TaskAccept is stored first, so the getter is non-null before any reply.
		this.taskAccept = new TaskAccept();
		this.context = context;
		this.id = id;
		this.style = style;
	}

	@Override
	public String getRequestUrl() {
		return "task/accept";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", BaseApp.mApp.getKv().getString("token", ""));
		param.put("id", id);
		// Both id and style are sent as the caller gave them, with no checks here.
		param.put("style", style);
		return param;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (error == null) {
			super.handleResponseResultJSONObject(result);
			JSONObject resultObject = (JSONObject) result;
			try {
				// A parse failure is swallowed, so error stays unset and taskAccept keeps its
				// earlier value.
				taskAccept = JsonUtil.parseJsonToBean(resultObject.toString(),
						TaskAccept.class);
			} catch (Exception e) {
			}
		} else {
			// On a failed request the server message is shown and the error is logged.
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("", error.getMessage());
		}
	}

	public TaskAccept getTaskAccept() {
		return taskAccept;
	}
}
