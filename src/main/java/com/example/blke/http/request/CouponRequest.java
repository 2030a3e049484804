/*
 * Reuses PromoGetRequest's token and id parameters against the coupon endpoint. On success it
 * reads the codeKey field of the result into code; on error code stays null.
 */
package com.example.blke.http.request;

import android.content.Context;

import com.example.blke.util.JsonUtil;

/**
 * 已领取的优惠券的券码
 */
public class CouponRequest extends PromoGetRequest {
    private String code;

    public CouponRequest(Context context, String promoId) {
        super(context, promoId);
    }

    @Override
    public String getRequestUrl() {
        return "promo/coupon";
    }

    @Override
    public void handleResponseResultJSONObject(Object object) {
        if (error == null) {
            code = JsonUtil.getFieldValue(object.toString(), codeKey);
        }
    }

    public String getCode() {
        return code;
    }
}
