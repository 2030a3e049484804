/*
 * Renders one news entry as a list row. create inflates item_news for a parent without attaching
 * it, binds the child views and sizes the image. setData then fills in the texts, loads the
 * picture and, for the last row, widens the bottom margin. setData depends on create having run
 * first, because the child view fields are assigned only in setChildren.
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
import com.example.blke.entity.News;
import com.example.blke.util.DateUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.ScreenUtil;

import java.util.ArrayList;

public class NewsInfoItem extends LinearLayout {
    ImageView image;
    private LinearLayout container;
    private TextView title;
    private TextView date;
    private TextView subTitle;
    private TextView source;

    public NewsInfoItem(Context context) {
        super(context);

    }

    public NewsInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The root of item_news must be a NewsInfoItem or this cast fails; passing false leaves
     * attaching the row to the caller.
     */
    public static NewsInfoItem create(ViewGroup parentView) {
        NewsInfoItem view = (NewsInfoItem) LayoutInflater.from(
                parentView.getContext()).inflate(R.layout.item_news, parentView,
                false);
        view.setChildren(parentView.getContext());
        return view;
    }

    private void setChildren(Context context) {
        container=(LinearLayout)findViewById(R.id.item_news_container);
        image = (ImageView) findViewById(R.id.item_news_img);
        subTitle = (TextView) findViewById(R.id.item_news_subtitle);

        title = (TextView) findViewById(R.id.item_news_title);
        date = (TextView) findViewById(R.id.item_news_date);
        source = (TextView) findViewById(R.id.item_news_source);
        // image spans the screen minus side padding, height is half its width
        int imageWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 50.0F);
        // For example, if the screen is 1080 pixels wide and dip2px returns 150, the image is 930
        // by 465.
        int imgHeight = imageWidth / 2;
        LayoutParams rl = new LayoutParams(imageWidth, imgHeight);
       image.setLayoutParams(rl);
    }

    public void setData(News news, Context context, int index,
                        ArrayList chidrens) {
        // The same drawable is shown while loading, for an empty URI and on failure; RGB_565 uses
        // two bytes per pixel, half of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shy).showImageForEmptyUri(R.drawable.shy).showImageOnFail(R.drawable.shy).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        title.setText(news.title);
        // news.date is treated as seconds and scaled to milliseconds before formatting.
        date.setText(DateUtil.dateFormat.format(Long.valueOf(news.date)* 1000l));
        subTitle.setText(news.sub_title);
        LogUtil.debug("image_url",news.image_url);
        // image_url must be non-null; an empty URL sets the placeholder directly without calling
        // the loader.
        if (news.image_url.isEmpty()) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.shy));
        } else {
            ImageLoader.getInstance().displayImage(news.image_url, image, options, new com.example.blke.Item.ImageLoadListener(this));
        }
        // last item in the list gets a larger bottom margin
        if(index==chidrens.size()-1){
            LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            int margin=ScreenUtil.dip2px(context,12.0F);
            // With a margin of m, the sides and top get m and the bottom gets 2m.
            params.setMargins(margin,margin,margin,margin*2);
            container.setLayoutParams(params);
        }
    }

}
