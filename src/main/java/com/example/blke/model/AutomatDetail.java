/*
 * Describes one vending machine read from JSON: its no and oid, an online value as int, and the
 * goods_info list of GoodsInfo entries.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AutomatDetail implements Serializable {

    @Expose
    public String no;
    @Expose
    public String oid;
    @Expose
    public int online;
    @Expose
    @SerializedName("goods_info")
    public List<GoodsInfo> goodsInfo;

}
