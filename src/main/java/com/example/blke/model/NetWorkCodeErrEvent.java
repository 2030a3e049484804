/*
 * Carries one int status, set only by the constructor and read through getNetStatus.
 */
package com.example.blke.model;

public class NetWorkCodeErrEvent {
    private int netStatus;
    public NetWorkCodeErrEvent(int s) {
        this.netStatus = s;
    }

    public int getNetStatus() {
        return netStatus;
    }
}
