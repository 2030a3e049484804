/*
 * Opens the promo detail page for a tapped coupon in the my-coupons list, marked as detail type 2
 * and as already claimed, and starts it for a result under request code 1.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.blke.model.PromoInfo;

/**
 * 点击已领取的优惠券打开详情
 */
class MyPromoItemClickListener implements AdapterView.OnItemClickListener {
    private final MyPromoListActivity activity;

    MyPromoItemClickListener(MyPromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表的头和加载更多的尾不是优惠券
        Object item = parent.getItemAtPosition(position);
        // getItemAtPosition goes through the list itself, so a header shifts positions correctly
        // and non-promo rows are skipped.
        if (item instanceof PromoInfo) {
            PromoInfo info = (PromoInfo) item;
            Intent intent = new Intent(activity, PromoDetailActivity.class);
            intent.putExtra("", info.id);
            intent.putExtra("type", info.type);
            intent.putExtra("detailtype", "2");
            intent.putExtra("isgetCoupon", true);
            activity.startActivityForResult(intent, 1);
        }
    }
}
