/*
 * Holds a payment status and a gift dispatch status that Gson reads from the JSON keys pay_status
 * and goods_status, with constants naming the values each status can take.
 */
package com.example.blke.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付结果状态 和 礼品状态的model
 */
public class PayResult implements Serializable {
	/**
	 * Expose lets Gson include this field when it is set to handle only annotated fields.
	 */
	@Expose
	@SerializedName("pay_status")
    public int payStatus;
	@Expose
	@SerializedName("goods_status")
    public int goodsStatus;
    
    public final int PAY_SUCCESS = 1; // 支付成功 
    public final int PAY_NO = 0; // 支付中
    public final int PAY_REFUND = 2; // 退款
    
    public final int GOODS_OUT = 1; // 礼品已出库
    public final int GOODS_IN = 0; // 礼品出库中
    
    
	@Override
	public String toString() {
		return "PayResult{" +
				"payStatus=" + payStatus +
				", goodsStatus=" + goodsStatus +
				'}';
	}
}
