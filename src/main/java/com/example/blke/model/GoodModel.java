/*
 * Describes one goods item from JSON with id, name, spec, a short_name key stored as shortName, an
 * ImageModel for its picture URLs and a float price.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodModel implements Serializable {

    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String spec;
    @Expose
    @SerializedName("short_name")
    public String shortName;
    @Expose
    public ImageModel image;
    @Expose
    public float price;
    /**
     * Promotions on this goods (PayActivitya); null when the key is missing.
     */
    @Expose
    public ArrayList<PromotionInfo> promotion;

    /**
     * promotion is left out, so it never shows here; image shows through ImageModel, which has no
     * toString override and so prints its class name and hash code.
     */
    @Override
    public String toString() {
        return "GoodModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", spec='" + spec + '\'' +
                ", shortName='" + shortName + '\'' +
                ", image=" + image +
                ", price=" + price +
                '}';
    }
}
