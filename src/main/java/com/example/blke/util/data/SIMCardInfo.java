/*
 * Names the SIM's network operator from the MCC+MNC code returned by getSimOperator. A few listed
 * codes map to fixed names; any other falls back to the name the SIM reports.
 */
package com.example.blke.util.data;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息
 */
public class SIMCardInfo {

    /**
     * 运营商名称，按SIM卡的MCC+MNC判断
     */
    public static String getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            return "中国移动";
        } else if ("46001".equals(operator)) {
            return "中国联通";
        } else if ("46003".equals(operator)) {
            return "中国电信";
        }
        // Every code not listed above, including an absent one, ends here.
        return telephonyManager.getSimOperatorName();
    }
}
