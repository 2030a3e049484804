/*
 * Integer constants for HTTP response statuses, for comparing with a response's code. The values
 * follow standard HTTP numbering, such as 200 for success and 401 for unauthorized.
 */
package com.example.blke.config;

/**
 * 网络请求状态码
 */
public class NetStatusCode {

    public static final int NET_STATUS_NORMAL=200;//正常
    public static final int NET_STATUS_NOT_FOUND=404;//未找到页面
    public static final int NET_STATUS_NOT_MODIFY=304;//未修改
    public static final int NET_STATUS_WITHOUT_QUTHORIZATION=401;//未授权
    public static final int NET_STATUS_TEMPORARY_REDIRECT=302;//临时重定向
    public static final int NET_STATUS_TEMPORARY_DIRECT=306;//使用代理
    public static final int NET_STATUS_INTERNAL_SERVER_ERR=500;//服务器错误


}
