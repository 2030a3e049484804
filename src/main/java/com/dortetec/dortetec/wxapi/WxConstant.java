/*
 * Holds the WeChat credential constants; AppRegister and WxUser_Helper register with APP_ID.
 */
package com.dortetec.dortetec.wxapi;

public class WxConstant {
	/**
	 * 微信APP ID
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * 微信APP_SECRET
	 */
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

}
