/*
 * Builds the JSON request body for an ad query from the token map plus the screen size and ad
 * type. It also reads cached ad lists from the app's key-value store, saved under AD_LEFT_NAME
 * followed by the type.
 */
package com.example.blke.util;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.AdModel;
import com.example.blke.util.http.HttpParamsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdHelper {

	public static final String TAG = AdHelper.class.getSimpleName();

	public static int TYPE_FIRST = 1; // 类型，1是启动页广告，2是支付成功界面广告，3是任务页面广告
	public static int TYPE_PAY = 2;
	public static int TYPE_TASK = 3;
	public static final String AD_LEFT_NAME = "AdData_";

	public static JSONObject getAdJsonParams(Context context, int type) {
		Map<String, String> params = HttpParamsUtil.getTokenMap();
		// Sizes are turned into decimal strings because the map holds only strings.
		params.put("width", DensityUtil.getScreenWidth(context) + "");
		params.put("height", DensityUtil.getScreenHeight(context) + "");
		params.put("type", type + "");
		return new JSONObject(params);
	}

	public static boolean needLoadStarAd() {
		return true;
	}

	public static List<AdModel> getAd(int type) {
		List<AdModel> list;
		// The key for type 2 is AdData_2; null is returned when no string is cached under that key
		// or when parsing gives null.
		String json_adData = BaseApp.mApp.getKv().getString(AD_LEFT_NAME + type, null);
		// 查看本地是否有数据，有则使用
		if (json_adData != null) {
			List<AdModel> adModelList = JsonUtil.parseJsonToList(json_adData, new TypeToken<ArrayList<AdModel>>() {}.getType());
			if (adModelList != null) list = adModelList;
			else list = null;
		} else {
			list = null;
		}
		return list;
	}

}
