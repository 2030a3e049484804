package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PromoDetail implements Serializable {
    @Expose
    public String id;
    @Expose
    public String type;
    @Expose
    public String name;
    @Expose
    public String image;
    @Expose
    public String use_introduction;
    /**
     * begin_time and end_time are seconds, as decimal text.
     */
    @Expose
    public String begin_time;
    @Expose
    public String end_time;
    @Expose
    public String enable_shop;
    /**
     * Coupons left, as text.
     */
    @Expose
    public String coupons_num;
    @Expose
    public String agent_url;
    /**
     * 0 not taken yet, 1 taken.
     */
    @Expose
    public int ifgot;
}
