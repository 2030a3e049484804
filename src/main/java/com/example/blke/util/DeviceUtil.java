/*
 * Gathers device details: the OS release, ANDROID_ID, the push registration id, and the status bar
 * height from the system dimension resource. It also reads text from files on external or
 * app-private storage, and both file readers share one private helper.
 */
package com.example.blke.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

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
        // getIdentifier returns 0 when the system resource does not exist; the height is then
        // reported as 0 instead of the lookup failing.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设备标记：外部存储根目录下 dortetec.txt 的内容（卸载应用后仍在），没有则为 ""
     */
    public static String readDeviceMark() {
        return read(new File(Environment.getExternalStorageDirectory(), "dortetec.txt"));
    }

    /**
     * 应用私有目录下文件 fileName 的内容，没有则为 ""
     */
    public static String readFile(String fileName, Context context) {
        return read(new File(context.getFilesDir(), fileName));
    }

    private static String read(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators, so a file holding "ab" and "cd" on two lines
            // reads as "abcd", and the joined text is trimmed.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            return "";
        }
        return sb.toString().trim();
    }
}
