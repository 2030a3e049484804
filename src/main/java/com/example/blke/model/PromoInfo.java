package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PromoInfo implements Serializable {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String agent_name;
    @Expose
    public String image;
    /**
     * "1" coupon taken in the app, "2" or "3" taken on the agent's page.
     */
    @Expose
    public String type;
}
