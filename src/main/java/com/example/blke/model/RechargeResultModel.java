/*
 * A pay int and the pay_str string mapped to payStr; unlike most models here it is not
 * Serializable.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：充值时返回的数据
 */
public class RechargeResultModel {

    @Expose
    public int pay;
    @Expose
    @SerializedName("pay_str")
    public String payStr;

    /**
     * Prints both fields.
     */
    @Override
    public String toString() {
        return "RechargeResultModel{" +
                "pay=" + pay +
                ", payStr='" + payStr + '\'' +
                '}';
    }
}
