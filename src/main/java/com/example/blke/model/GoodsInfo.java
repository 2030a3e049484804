/*
 * Pairs one GoodModel with an int surplus value, as an element of AutomatDetail's goods_info list.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 描述：售货机内的商品
 */
public class GoodsInfo implements Serializable {

    @Expose
    public int surplus;
    @Expose
    public GoodModel goods;

}
