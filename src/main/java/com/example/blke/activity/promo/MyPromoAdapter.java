/*
 * List adapter that reads straight from the activity's promoList on every call, so changes to that
 * list appear once the adapter is notified, with no copy kept here.
 */
package com.example.blke.activity.promo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.blke.Item.PromoListItem;

/**
 * 我的优惠券, 直接显示activity的promoList
 */
class MyPromoAdapter extends BaseAdapter {
    private final MyPromoListActivity activity;

    MyPromoAdapter(MyPromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.promoList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.promoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the convert view when it is a PromoListItem; otherwise builds a new item for the
        // parent.
        PromoListItem item = convertView instanceof PromoListItem ? (PromoListItem) convertView : PromoListItem.create(parent);
        item.setData(activity.promoList.get(position));
        return item;
    }
}
