/*
 * Gathers a snapshot of the device and app environment and posts it with the login token to
 * User/update_device/. The snapshot covers the device id, OS and app version, push token, model,
 * network type, locale and carrier. The parsed reply is kept in a model that callers read back
 * through getUpdateDeviceModel once the request has completed.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;
import android.os.Build;

import com.example.blke.BaseApp;
import com.example.blke.model.UpdateDeviceModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.SIMCardInfo;
import com.example.blke.util.data.Utility;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新设备信息
 */
public class UserUpdateDeviceApi extends DortetecHTTPRequest {
    /**
     * Starts as an empty model, so before a reply arrives the getter returns this default. It is
     * replaced only when parsing a successful reply does not throw.
     */
    private UpdateDeviceModel updateDeviceModel = new UpdateDeviceModel();
    private Context context;

    public UserUpdateDeviceApi(Context context) {
        this.context = context;
    }

    @Override
    public String getRequestUrl() {
        return "User/update_device/";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        // The device id is read through the application object, while the other context-based
        // values use the context passed to the constructor.
        String androidDeviceId = DeviceUtil.getDeviceId(BaseApp.mApp);

        Map<String, String> map = new HashMap<String, String>();

        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("unique_id", androidDeviceId);
        map.put("device_type", "2");//2安卓
        map.put("device_version", DeviceUtil.version);
        map.put("app_version", Utility.getAppVersion(context));
        map.put("device_token", DeviceUtil.deviceToken(context));
        map.put("device_model", Build.MODEL);// 手机型号
        map.put("app_version", Utility.getAppVersion(context));// 当前App版本号
        map.put("network", NetUtil.getCurrentNetType(context));//网络类型
        map.put("language", Locale.getDefault().getLanguage());//当前语言
        map.put("country", Locale.getDefault().getCountry());//当前国家
        map.put("carrier_name", SIMCardInfo.getProvidersName(context));
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.e("UpdateDeviceApi", logMap.toString());
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;
            try {
                // If the reply cannot be turned into the model, the exception is dropped and the
                // earlier model value stays in place.
                updateDeviceModel = JsonUtil.parseJsonToBean(json.toString(), UpdateDeviceModel.class);
                LogUtil.e("json", json.toString());
            } catch (Exception e) {
            }

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("--------------------", error.getMessage());
        }
    }

    public UpdateDeviceModel getUpdateDeviceModel() {
        return updateDeviceModel;
    }
}
