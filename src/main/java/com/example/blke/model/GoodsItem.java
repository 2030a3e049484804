/*
 * Serializable Gson bean for a goods entry. Prices and discount stay as the text sent, while
 * buy_num is parsed as an int.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GoodsItem implements Serializable {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String image;
    @Expose
    public String shop_price;
    @Expose
    public String market_price;
    @Expose
    public String discount;
    @Expose
    public int buy_num;
    @Expose
    public String url;
}
