/*
 * Holds one string given to the constructor and returned by getNetErr; the no-argument form leaves
 * it null.
 */
package com.example.blke.model;

public class NetWorkErrorEvent {
    private String netFalse;

    public NetWorkErrorEvent() {
    }

    public NetWorkErrorEvent(String data) {
        this.netFalse = data;
    }

    public String getNetErr() {
        return netFalse;
    }
}
