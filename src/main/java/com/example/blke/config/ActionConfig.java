/*
 * Holds two integer request codes, 2 for task requests and 3 for "my" requests.
 */
package com.example.blke.config;

public class ActionConfig {

    public static final int REQUEST_TASK=0x002;
    public static final int REQUEST_MY=0x003;

}
