/*
 * Summary of one order from JSON; date is a long here, unlike OrderModelDetail where it is a
 * String, and delivery_status keeps its JSON key as the field name.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderModel implements Serializable {
    @Expose
    public int    id;
    @Expose
    public String title;
    @Expose
    public String image;
    @Expose
    public String money;
    @Expose
    public int    delivery_status;
    @Expose
    public long   date;

    /**
     * Prints all six fields; delivery_status is quoted though it is an int.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", money='" + money + '\'' +
                ", delivery_status='" + delivery_status + '\'' +
                ", date=" + date +
                '}';
    }
}
