/*
 * Update information read from JSON: an int update value, a url and a msg, with field names
 * matching the keys.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateDeviceModel implements Serializable {

    @Expose
    public int update;
    @Expose
    public String url;
    @Expose
    public String msg;

    /**
     * Prints update unquoted and url and msg in quotes.
     */
    @Override
    public String toString() {
        return "UpdateDeviceModel{" +
                "update=" + update +
                ", url='" + url + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
