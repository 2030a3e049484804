/*
 * One bill entry read from JSON, mixing recharge details paid through a third party with id,
 * title, type and date; its field names match the JSON keys, so no @SerializedName is needed.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BillModel implements Serializable {
    @Expose//充值的第三方类型
    public int    third;
    @Expose//充值的金额
    public String money;
    @Expose//充值的第三方金额
    public String third_money;
    @Expose
    public String date;

    @Expose//第三方描述体
    public String body;
    @Expose//充值第三方主题
    public String subject;
    @Expose
    public int    id;
    @Expose
    public String title;
    @Expose
    public int    type;


    /**
     * Builds a one-line dump of all nine fields; numbers such as type and third are also wrapped
     * in quotes.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", third='" + third + '\'' +
                ", third_money=" + third_money + '\'' +
                ",subject=" + subject + '\'' +
                ",body=" + body + '\'' +
                ",money=" + money + '\'' +
                ",date=" + date + '\'' +
                '}';
    }
}
