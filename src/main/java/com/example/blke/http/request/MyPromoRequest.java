/*
 * Same parameters and parsing as PromoRequest with only the endpoint changed, so getResponse also
 * yields a PromoListResponse.
 */
package com.example.blke.http.request;

import android.content.Context;

/**
 * 我领取的优惠券, 按next_id分页 (0为第一页), 结果同优惠活动列表
 */
public class MyPromoRequest extends PromoRequest {

    public MyPromoRequest(Context context, int nextId) {
        super(context, nextId);
    }

    @Override
    public String getRequestUrl() {
        return "promo/my_lists";
    }
}
