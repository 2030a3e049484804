/*
 * Shows one notice row with a title, subtitle, date and banner image. Rows come from create, which
 * inflates the layout without attaching it and then looks up the child views, so setData works
 * only on views made that way; the plain constructors leave every view field null. setData fills
 * the text, loads the image through the shared ImageLoader with a launcher-icon placeholder, and
 * gives the last row in the list a larger bottom margin.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.R;
import com.example.blke.model.NewsNotice;
import com.example.blke.util.DensityUtils;
import com.example.blke.util.Logger;
import com.example.blke.util.date.DateUtils;

import java.util.ArrayList;

public class NewsNoticeItem extends LinearLayout{
    private TextView titleView;
    private TextView dateView;
    private TextView subTitleView;
    private LinearLayout container;
    private TextView badgeView;
    ImageView image;
    public NewsNoticeItem(Context context) {
        super(context);
    }

    public NewsNoticeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static NewsNoticeItem create(ViewGroup parent) {
        // The cast needs the layout's root element to be this class; passing the parent lets the
        // inflater build fitting layout params, while attachToRoot false leaves adding the view to
        // the caller.
        NewsNoticeItem view = (NewsNoticeItem) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_notice_item_layout, parent, false);
        view.setChildren(parent.getContext());
        return view;
    }
    private void setChildren(Context context){
        container = (LinearLayout) findViewById(R.id.notice_container);
        image = (ImageView) findViewById(R.id.notice_image);
        subTitleView = (TextView) findViewById(R.id.title);
        titleView = (TextView) findViewById(R.id.news_title);
        dateView = (TextView) findViewById(R.id.date);
        badgeView = (TextView) findViewById(R.id.badge);
        final int screenWidth = DensityUtils.getScreenWidth(context);
        // The banner is 50 dp narrower than the screen and half as tall, so a 1080 px screen where
        // 50 dp is 100 px gives 980 by 490.
        int imageWidth = screenWidth - DensityUtils.dip2px(context, 50.0F);
        int imageHeight = imageWidth / 2;

        LayoutParams layPar = new LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(layPar);
    }

    public void setData(NewsNotice item,Context context,int position,ArrayList<NewsNotice> listItems){
        // The options are rebuilt on every bind; the same icon covers loading, an empty URI and a
        // failed load, and RGB_565 uses two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        titleView.setText(item.title);
        dateView.setText(DateUtils.formatDate(Long.valueOf(item.date)*1000L));
        subTitleView.setText(item.sub_title);
        Logger.log("image_url",item.image_url);
        if(item.image_url.isEmpty()){
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        }else{
            // Each load is handed a listener built around this row.
            ImageLoader.getInstance().displayImage(item.image_url,image,options,new NewsNoticeLoadListener(this));
        }

        // the last item gets a larger bottom margin
        if(position==listItems.size()-1){
            LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int m=DensityUtils.dip2px(context,12.0F);
            layPar.setMargins(m, m,m,2*m);
            container.setLayoutParams(layPar);
        }
    }

}
