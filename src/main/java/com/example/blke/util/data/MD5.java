package com.example.blke.util.data;

import java.nio.charset.StandardCharsets;

/**
 * md5加密，返回32位小写十六进制字符串
 */
public class MD5 {

    /**
     * Encodes the string as UTF-8 bytes and hands them to getMessageDigest, which returns the
     * digest.
     */
    public static String md5(String str) {
        return com.dortetec.dortetec.wxapi.MD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }
}
