/*
 * Declares one compile-time string constant, APP_KV_FILE_NAME, for other classes to share.
 */
package com.example.blke.base;

public class Constant {

    public static final String APP_KV_FILE_NAME = "bianlike";
}
