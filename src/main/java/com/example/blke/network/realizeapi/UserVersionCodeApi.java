/*
 * Sends a phone number, a type value and a code to User/verify_code to check a verification code;
 * unlike most requests here, it sends no login token. A success needs no handling beyond the base
 * class, while a failure shows the server message and logs the error.
 */
package com.example.blke.network.realizeapi;

import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机号
 */
public class UserVersionCodeApi extends DortetecHTTPRequest {
	private String mTel;
	private String mType;
	private String mCode;

	public UserVersionCodeApi(String tel, String type, String code) {
		mTel = tel;
		mType = type;
		mCode = code;
	}

	@Override
	public String getRequestUrl() {
		return "User/verify_code";
	}

	@Override
	public Map<String, String> getRequestArgument() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("tel", mTel);
		map.put("type", mType);
		map.put("code", mCode);
		return map;
	}

	@Override
	public void handleResponseResultJSONObject(Object result) {
		if (null == error) {
			super.handleResponseResultJSONObject(result);
		} else {
			MessageUtil.showMsg(responseResultMsg);
			LogUtil.e("--------------------", error.getMessage());
		}
	}
}
