/*
 * Full detail of one order read from JSON, with most snake_case keys mapped to camelCase fields.
 * Some fields get names that differ from their keys: delivery_code becomes pickupCode,
 * delivery_status becomes pickupStatus and automat_site becomes automatAddress, so code must use
 * the field names, not the keys. Money values are kept as strings.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderModelDetail implements Serializable {
    @Expose
    public int    id;
    @Expose
    @SerializedName("order_sn")
    public String orderSn;
    @Expose
    public String title;
    @Expose
    public String image;
    @Expose
    public String money;
    @Expose
    public String date;
    @Expose
    public int    pay;
    @Expose
    @SerializedName("pay_status")
    public int    payStatus;
    @Expose
    public String source;
    @Expose
    @SerializedName("delivery_code")
    public String pickupCode;
    @Expose
    @SerializedName("delivery_status")
    public int    pickupStatus;
    @Expose
    @SerializedName("automat_sn")
    public String automatSn;
    @Expose
    @SerializedName("automat_site")
    public String automatAddress;
    /**
     * balance_amount and third_amount are strings, so any arithmetic on them, such as adding the
     * two parts of a payment, needs parsing first.
     */
    @Expose
    @SerializedName("balance_amount")
    public String balanceAmount;
    @Expose
    @SerializedName("third_amount")
    public String thirdAmount;
    @Expose
    @SerializedName("automat_title")
    public String automatTitle;

    /**
     * Prints all sixteen fields; orderSn is the only String printed without quotes, and the int
     * fields print as bare numbers.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "id=" + id +
                ", orderSn=" + orderSn +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", money='" + money + '\'' +
                ", date='" + date + '\'' +
                ", pay=" + pay +
                ", payStatus=" + payStatus +
                ", source='" + source + '\'' +
                ", pickupCode='" + pickupCode + '\'' +
                ", pickupStatus=" + pickupStatus +
                ", automatSn='" + automatSn + '\'' +
                ", automatAddress='" + automatAddress + '\'' +
                ", balanceAmount='" + balanceAmount + '\'' +
                ", thirdAmount='" + thirdAmount + '\'' +
                ", automatTitle='" + automatTitle + '\'' +
                '}';
    }
}
