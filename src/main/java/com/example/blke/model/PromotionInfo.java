package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One promotion on a goods: platform "1".."4" says where it applies, money is its amount.
 */
public class PromotionInfo implements Serializable {
    @Expose
    public String platform;
    @Expose
    public String description;
    @Expose
    public float money;

    @Override
    public String toString() {
        return "PromotionInfo{" +
                "platform='" + platform + '\'' +
                ", description='" + description + '\'' +
                ", money=" + money +
                '}';
    }
}
