/*
 * Five String fields read from JSON, oid, address, title, no and online, named as their keys;
 * online is a String here but an int in AutomatDetail.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InfoModel implements Serializable {

    @Expose
    public String oid;
    @Expose
    public String address;
    @Expose
    public String title;
    @Expose
    public String no;
    @Expose
    public String online;
    /**
     * Quotes every field.
     */
    @Override
    public String toString() {
        return "InfoModel{" +
                "oid='" + oid + '\'' +
                ", address='" + address + '\'' +
                ", title='" + title + '\'' +
                ", no='" + no + '\'' +
                ", online='" + online + '\'' +
                '}';
    }
}
