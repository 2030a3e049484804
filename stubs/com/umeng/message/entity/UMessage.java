/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage; it is not Umeng's code.
 * A push message; custom is the JSON text the app sent with it.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
