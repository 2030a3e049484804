package com.example.blke.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.PushAgent;

/**
 * 设备信息
 */
public class DeviceUtil {
    /**
     * 系统版本号
     */
    public static String version = Build.VERSION.RELEASE;

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 友盟推送的device token
     */
    public static String deviceToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
