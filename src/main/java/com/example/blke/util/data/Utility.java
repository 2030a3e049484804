/*
 * Reads the app's versionName from its own package info, returning "" if the package lookup fails.
 */
package com.example.blke.util.data;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utility {

    /**
     * 当前App的版本名
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
