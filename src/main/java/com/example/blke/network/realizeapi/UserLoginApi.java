/*
 * Logs in with an account and password, then saves the returned token with the user and starts a
 * device update request. The constructor puts the credentials into a MobileUser.
 * getRequestArgument sends them together with device and locale details, and the handler completes
 * the same MobileUser with the token. getMobileUser returns that object, which carries the token
 * only after a successful reply.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;
import android.os.Build;

import com.example.blke.model.MobileUser;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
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

public class UserLoginApi extends DortetecHTTPRequest {
    /**
     * Holds the constructor's credentials and, after a good reply, the token. This is the object
     * passed to UserUtil.setMobileUser.
     */
    private MobileUser mobileUser = new MobileUser();
    /**
     * Used for the app version, network and carrier lookups in getRequestArgument and for building
     * the device update request.
     */
    private Context context;

    public UserLoginApi(Context context,String account, String password) {
        this.context = context;
        mobileUser.setTel(account);
        mobileUser.setPassword(password);
    }

    @Override
    public String getRequestUrl() {
        return "user/login";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<>();
        // The account is stored through setTel but sent under the "account" key, and the password
        // under "passwd".
        map.put("account",mobileUser.getTel());
        map.put("passwd",mobileUser.getPassword());
        
        // The model comes from Build.MODEL. Language and country come from the default Locale, for
        // example "en" and "US".
        map.put("device_model",android.os.Build.MODEL);
        map.put( "app_version" ,Utility.getAppVersion(context));
        map.put("network" ,NetUtil.getCurrentNetType(context));
        map.put( "language" , Locale.getDefault().getLanguage());
        map.put("country",Locale.getDefault().getCountry());
        map.put("carrier_name",SIMCardInfo.getProvidersName(context));

        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            super.handleResponseResultJSONObject(object);
            final  JSONObject jsonObject = (JSONObject) object;
            try {
                // This request is built before the token is read, but it is only sent if the token
                // step succeeds.
                final UserUpdateDeviceApi userUpdateDeviceApi = new UserUpdateDeviceApi(context);
                // The token is set before setMobileUser so the saved user carries it. A missing
                // "token" throws, which skips both the save and the device update and sets the
                // error.
                mobileUser.setToken(jsonObject.getString("token"));
                UserUtil.setMobileUser(mobileUser);

                // The device update starts after the user is saved. Its listener does nothing, so
                // the update's outcome does not affect this login.
                DortetecHTTPManager.getInstance().updateDevice(new LQBaseHTTPManagerListener() {
                    @Override
                    public void run(LQBaseRequest lqRequest) {

                    }
                },userUpdateDeviceApi);

            } catch (Exception e) {
                // Recording the exception lets callers that check error treat a reply without a
                // token as a failed login.
                error = e;
            }

        } else {
            // On error the server's message is shown before logging.
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("",error.getMessage());
        }
    }
    public MobileUser getMobileUser() {
        return mobileUser;
    }
}
