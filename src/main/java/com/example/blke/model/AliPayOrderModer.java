/*
 * Carries the reply for paying an order, read from JSON, where several snake_case keys such as
 * buy_mod, order_id and pay_str are mapped onto camelCase fields by @SerializedName.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AliPayOrderModer implements Serializable {
    @Expose
    public String sn;
    @Expose
    @SerializedName("buy_mod")
    public int    buyMod;
    @Expose
    @SerializedName("order_id")
    public int    orderId;
    @Expose
    public int    pay;
    @Expose
    @SerializedName("pay_status")
    public int    payStatus;
    @Expose
    public String code;
    @Expose
    public String text;
    @Expose
    @SerializedName("pay_str")
    public String payStr;

    /**
     * Prints every field, wrapping the String fields in single quotes; a null String prints as the
     * text null inside the quotes.
     */
    @Override
    public String toString() {
        return "AliPayOrderModer{" +
                "sn='" + sn + '\'' +
                ", buyMod=" + buyMod +
                ", orderId=" + orderId +
                ", pay=" + pay +
                ", payStatus=" + payStatus +
                ", code='" + code + '\'' +
                ", text='" + text + '\'' +
                ", payStr='" + payStr + '\'' +
                '}';
    }
}
