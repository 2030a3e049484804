/*
 * Opens the promo detail page for a tapped promo in the list, as detail type 1 with the coupon not
 * yet claimed, and starts it for a result under request code 1.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.blke.model.PromoInfo;

/**
 * 点击活动打开详情, 详情返回时带回是否领取了优惠券
 */
class PromoItemClickListener implements AdapterView.OnItemClickListener {
    private final PromoListActivity activity;

    PromoItemClickListener(PromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表的头和加载更多的尾不是活动
        Object item = parent.getItemAtPosition(position);
        // getItemAtPosition goes through the list itself, so a header shifts positions correctly
        // and non-promo rows are skipped.
        if (item instanceof PromoInfo) {
            PromoInfo info = (PromoInfo) item;
            Intent intent = new Intent(activity, PromoDetailActivity.class);
            intent.putExtra("", info.id);
            intent.putExtra("type", info.type);
            intent.putExtra("detailtype", "1");
            intent.putExtra("isgetCoupon", false);
            activity.startActivityForResult(intent, 1);
        }
    }
}
