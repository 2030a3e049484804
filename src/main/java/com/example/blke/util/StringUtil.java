/*
 * Small string helpers for blank checks, whole-string regex matching, phone number checks and
 * money formatting.
 */
package com.example.blke.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对String字or符串做自定义处理
 *
 */
public class StringUtil {
	/**
	 *  判断输入的字符串是否为空
	 */
	public static boolean isNotEmpty(String str) {
		return (str != null && str.trim().length() > 0);
	}
	
	public static boolean matches(String str,String expressStr) {
		Pattern p = Pattern.compile(expressStr);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	public static boolean isPhoneNo(String str) {
		// Accepts exactly eleven digits that start with 1; the whole string must match.
		return matches(str,"^((1[0-9]))\\d{9}$");
	}
	
	public static String userMoneyFormat(float someMoney) {
		DecimalFormat df = new DecimalFormat("######.00");
		if (someMoney >= 1) {
			return df.format(someMoney);
		}else {
			// With # for the integer digits, DecimalFormat prints 0.5 as .50, so a 0 is put in
			// front to give 0.50.
			return 0 + df.format(someMoney);
		}
	}
}
