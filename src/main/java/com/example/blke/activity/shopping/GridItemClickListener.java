/*
 * Opens ShopWebActivity for the tapped cell of ShoppingActivity's grid, taking the item from
 * activity.items at the clicked position, so that list must be in the same order as the grid's
 * rows.
 */
package com.example.blke.activity.shopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.blke.model.ShoppingInfo;

/**
 * 点击商品打开商品页
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final ShoppingActivity activity;

    GridItemClickListener(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShoppingInfo info = activity.items.get(position);
        Intent intent = new Intent(activity, ShopWebActivity.class);
        intent.putExtra("mUrl", info.url);
        intent.putExtra("goodsId", info.id);
        // The item name travels under the key flagId, not under a name key.
        intent.putExtra("flagId", info.name);
        // The grid sends type "1", while MyLikePresenterImpl.openItem sends "2" to the same
        // activity with otherwise matching extras.
        intent.putExtra("type", "1");
        intent.putExtra("is_shopping", true);
        activity.startActivity(intent);
    }
}
