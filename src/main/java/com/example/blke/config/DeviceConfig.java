/*
 * Holds the device-type code 2, which marks this client as Android.
 */
package com.example.blke.config;

/**
 * 设备相关的参数
 */
public class DeviceConfig {

    public static final int ANDROID_TYPE=2;

}
