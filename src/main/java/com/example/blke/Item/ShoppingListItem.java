/*
 * Shows one product row: a square image, name, sale-or-promo icon, shop price and struck-through
 * market price, discount, shipping note and sales count. create inflates the layout without
 * attaching it and calls setChildren to find the views and size the image, so setData needs views
 * made through create. Each bind reloads the image through the shared ImageLoader and resets every
 * text and icon, so nothing from an earlier item remains.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.R;
import com.example.blke.model.ShoppingInfo;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.StringUtil;

public class ShoppingListItem extends LinearLayout {
    private TextView nameView;
    private TextView shopPriceView;
    private TextView marketPriceView;
    private TextView discountView;
    private TextView shippingView;
    private TextView salesView;
    private ImageView typeIconView;
    ImageView image;
    public ShoppingListItem(Context context) {
        super(context);
    }

    public ShoppingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ShoppingListItem create(ViewGroup parent) {
        ShoppingListItem view = (ShoppingListItem) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopping_list_item_layout, parent, false);
        view.setChildren(parent.getContext());
        return view;
    }

    public void setChildren(Context context){
        image = (ImageView)findViewById(R.id.shopping_image);
        nameView=(TextView)findViewById(R.id.item_name);
        typeIconView=(ImageView)findViewById(R.id.type_icon);
        shopPriceView=(TextView)findViewById(R.id.shop_price);
        marketPriceView=(TextView)findViewById(R.id.market_price);
        // ORing in the strike-through flag keeps the paint's existing flags instead of replacing
        // them.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView=(TextView)findViewById(R.id.discount);
        shippingView=(TextView)findViewById(R.id.shipping);
        salesView=(TextView)findViewById(R.id.sales);
        // The square side is half of the screen less 30 dp, so a 1080 px screen where 30 dp is 60
        // px gives 510 by 510.
        int imageWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F))/2 ;
        LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        image.setLayoutParams(layPar);
    }

    public void setData(ShoppingInfo info){
        // A fresh options object is built on each bind, using one placeholder for the loading,
        // empty-URI and failure cases, with memory and disk caching.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher_recreation)
                .showImageForEmptyUri(R.drawable.ic_launcher_recreation)
                .showImageOnFail(R.drawable.ic_launcher_recreation)
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // An empty image shows the placeholder instead of a reused row's picture.
        if(StringUtil.isNotEmpty(info.image)){
            // The listener is constructed around this row.
            ImageLoader.getInstance().displayImage(info.image,image,options,new ShoppingListLoadListener(this));
        }else{
            image.setImageResource(R.drawable.ic_launcher_recreation);
        }
        nameView.setText(info.name);
        // Only a type of exactly "1" picks the sale icon; any other value, null included, shows
        // the promo icon.
        if("1".equals(info.type)){
            typeIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_sale));
        }else{
            typeIconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_promo));
        }
        // Both prices are prefixed with the yen sign and printed as given, with no rounding.
        shopPriceView.setText("￥"+info.shop_price);
        marketPriceView.setText("￥"+info.market_price);
        discountView.setText(info.discount);
        // The shipping text shows only when is_shipping is "1". Otherwise it is cleared.
        if("1".equals(info.is_shipping)){
            shippingView.setText("包邮");
        }else{
            shippingView.setText("");
        }
        // The sales count sits between fixed prefix and suffix text.
        salesView.setText("已售"+info.buy_num+"件");
    }
}
