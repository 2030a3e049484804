/*
 * Registers a new account from a phone number, verification code, password and invite code. It
 * then saves the new user with the returned token and starts a device update. The constructor puts
 * tel and password into a MobileUser and keeps the other values in fields, and getRequestArgument
 * sends them with device, app, network and locale details. The handler parses the reply into
 * RegistResult, copies its token onto the same MobileUser and saves it. getRegistResult and
 * getMobileUser return these objects, which hold server data only after a successful reply.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;
import android.os.Build;

import com.example.blke.config.DeviceConfig;
import com.example.blke.model.MobileUser;
import com.example.blke.model.RegistResult;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.data.SIMCardInfo;
import com.example.blke.util.data.Utility;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UserRegisterApi extends DortetecHTTPRequest {
    private MobileUser mobileUser = new MobileUser();
    private String mCode;
    /**
     * Starts as an empty RegistResult, so it is not null before a reply arrives.
     */
    private RegistResult mRegistResult = new RegistResult();
    private Context mContext;
    private String mInvite;

    public UserRegisterApi(Context context, String tel, String code, String password, String invite) {
        mobileUser.setTel(tel);
        mobileUser.setPassword(password);
        mCode = code;
        mContext = context;
        mInvite = invite;
    }

    @Override
    public String getRequestUrl() {
        return "user/register";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        map.put("tel", mobileUser.getTel());
        map.put("code", mCode);
        map.put("passwd", mobileUser.getPassword());
        // Concatenating with "" turns the device id into a string, so a null id is sent as "null".
        map.put("unique_id" ,""+ DeviceUtil.getDeviceId(mContext));
        // The device type constant is sent as its decimal string.
        map.put("device_type",DeviceConfig.ANDROID_TYPE + "");
        map.put("device_version",DeviceUtil.version);
        map.put("invite",mInvite);
        // This string is built only for the log line below; the same values are sent as separate
        // parameters.
        String parms = android.os.Build.MODEL//手机型号
                + Utility.getAppVersion(mContext)//app的版本
                + NetUtil.getCurrentNetType(mContext)
                + Locale.getDefault().getLanguage()
                +Locale.getDefault().getCountry();
        LogUtil.e("手机的一些信息", parms);
        map.put("device_model",android.os.Build.MODEL);
        map.put( "app_version" ,Utility.getAppVersion(mContext));
        map.put("network" ,NetUtil.getCurrentNetType(mContext));
        map.put( "language" , Locale.getDefault().getLanguage());
        map.put("country",Locale.getDefault().getCountry());
        // The carrier name is looked up from the SIM through the stored context.
        map.put("carrier_name",SIMCardInfo.getProvidersName(mContext));


        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            final  JSONObject jsonObject = (JSONObject) object;
            try {
                final UserUpdateDeviceApi userUpdateDeviceApi = new UserUpdateDeviceApi(mContext);
                // The parse runs before the token is copied, so a parse failure leaves mobileUser
                // without a token and nothing is saved. Failures in this block are not written to
                // error.
                mRegistResult = JsonUtil.parseJsonToBean(jsonObject.toString(), RegistResult.class);
                mobileUser.setToken(mRegistResult.token);
                // The user is saved before the device update is started.
                UserUtil.setMobileUser(mobileUser);

                // The listener does nothing, so the device update's result does not affect
                // registration.
                DortetecHTTPManager.getInstance().updateDevice(new LQBaseHTTPManagerListener() {
                    @Override
                    public void run(LQBaseRequest lqRequest) {

                    }
                },userUpdateDeviceApi);

            } catch (Exception e) {

            }

        } else {
            // On error the server's message is shown before logging.
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("--------------------", error.getMessage());
        }
    }

    public RegistResult getRegistResult() {
        return mRegistResult;
    }

    public MobileUser getMobileUser() {
        return mobileUser;
    }
}
