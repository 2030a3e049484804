/*
 * Mutable static base addresses for the api and host, which can be changed while the app runs.
 */
package com.example.blke.config;

/**
 * 开发者模式可切换的接口地址
 */
public class ApiConfig {
    public static String apiUrl = "http://app.service.example/api";
    public static String hostUrl = "http://app.service.example";
}
