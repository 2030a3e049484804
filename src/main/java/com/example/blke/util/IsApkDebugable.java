/*
 * Reports whether the running app was built debuggable by testing FLAG_DEBUGGABLE in its
 * ApplicationInfo flags, and returns false if reading them throws.
 */
package com.example.blke.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class IsApkDebugable {
	/**
	 * @function 判断当前应用程序处于调试模式还是发布模式 
	 *     在AndroidMainfest.xml中 如果
	 *     android:debuggable="true" 则处于调试模式
	 *     android:debuggable="false" 则处于发布模式 
	 */
	public static boolean isApkDebugable(Context context) {
	        boolean isDebug = false;
	        try {
	            ApplicationInfo info = context.getApplicationInfo();  
	            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; 
	        } catch (Exception e) {
	        }
	        return  isDebug;
	}
}
