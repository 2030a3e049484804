/*
 * Recharge reply whose pay_str is an object parsed into WxPayStr, not a plain string as in
 * RechargeResultModel, plus pay, code and sn.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeWXResult {

    @Expose
    public int pay;
    @Expose
    public String code;
    @Expose
    public String sn;
    @Expose
    @SerializedName("pay_str")
    public WxPayStr payStr;

    /**
     * payStr prints through WxPayStr's toString.
     */
    @Override
    public String toString() {
        return "RechargeResultModel{" +
                "pay=" + pay +
                "code=" + code +
                "sn=" + sn +
                ", payStr='" + payStr + '\'' +
                '}';
    }
}
