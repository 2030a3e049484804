/*
 * Serializable Gson bean for a shopping list entry. Prices, discount and is_shipping are kept as
 * the server's text, so any arithmetic needs parsing first; buy_num arrives as an int.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShoppingInfo implements Serializable {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String image;
    /**
     * "1" on sale, anything else a promotion.
     */
    @Expose
    public String type;
    @Expose
    public String shop_price;
    @Expose
    public String market_price;
    @Expose
    public String discount;
    @Expose
    public String is_shipping;
    @Expose
    public int buy_num;
    /**
     * The goods page.
     */
    @Expose
    public String url;
}
