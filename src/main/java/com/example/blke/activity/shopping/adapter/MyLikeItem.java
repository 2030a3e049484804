/*
 * Builds one row of the liked-goods list as a RelativeLayout. The constructor inflates the shared
 * shop-result layout into the row and keeps its child views. setData then fills the image, name,
 * prices, discount and sold count from a GoodsItem.
 */
package com.example.blke.activity.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.GoodsItem;
import com.example.blke.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyLikeItem extends RelativeLayout {
    private Context context;

    public MyLikeItem(Context context) {
        super(context);
        this.context=context;
        initViews();
    }
    private SimpleDraweeView image;
    private TextView name;
    private TextView shopPrice;
    private TextView marketPrice;
    private TextView discount;
    private TextView buyNum;
    private ImageView badge;

    private void initViews() {
        // attachToRoot is true, so the inflated views become direct children of this layout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.include_item_shop_result, this, true);
        image = (SimpleDraweeView) this.findViewById(R.id.thumb);
        name = (TextView) this.findViewById(R.id.name);
        shopPrice = (TextView) this.findViewById(R.id.shop_price);
        marketPrice = (TextView) this.findViewById(R.id.market_price);
        // The market price is drawn struck through, set once here rather than in each setData
        // call.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        discount = (TextView) this.findViewById(R.id.discount);
        buyNum=(TextView)this.findViewById(R.id.buy_num);
        badge=(ImageView)findViewById(R.id.badge) ;
    }

    public void setData(GoodsItem item) {
        // With an empty image field the view keeps whatever image it showed before.
        if (StringUtil.isNotEmpty(item.image)) {
            image.setImageURI(Uri.parse(item.image));
        }
        name.setText(item.name);
        // Prices are joined to the yuan sign as they are, with no number formatting.
        shopPrice.setText("￥" + item.shop_price);
        marketPrice.setText("￥" + item.market_price);
        discount.setText(item.discount);
        // A buy_num of 12 gives the text 已售12件.
        buyNum.setText("已售" + item.buy_num + "件");
    }


}
