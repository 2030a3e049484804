/*
 * Shows one promotion row with a rounded image, a name and an agent name. create inflates the
 * layout detached from its parent and then calls setChildren, which finds the child views and
 * sizes the image; setData depends on that having run. Images load through the shared ImageLoader
 * with an empty-photo placeholder for the loading, empty and failed cases.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.R;
import com.example.blke.model.PromoInfo;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.StringUtil;
import com.tp.lib.view.vi.RoundedImageView;

public class PromoListItem extends RelativeLayout{
    private TextView nameView;
    private TextView agentView;
    RoundedImageView image;

    public PromoListItem(Context context) {
        super(context);
    }

    public PromoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PromoListItem create(ViewGroup parent) {
        // The cast requires the layout's root to be a PromoListItem; the parent supplies the
        // context and layout params only, since attachToRoot is false.
        PromoListItem view = (PromoListItem) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_list_item_layout, parent, false);
        view.setChildren(parent.getContext());
        return view;
    }

    /**
     * Public, but meant to run once after inflation; calling it again only finds the same views
     * and resets the image size.
     */
    public void setChildren(Context context){
        image = (RoundedImageView)findViewById(R.id.promo_image);
        nameView=(TextView)findViewById(R.id.promo_name);
        agentView=(TextView)findViewById(R.id.agent);
        final int screenWidth = DensityUtil.getScreenWidth(context);
        // The image spans the screen less 20 dp and is half as tall: with 1080 px and 20 dp equal
        // to 40 px it is 1040 by 520.
        int imageWidth = screenWidth - DensityUtil.dip2px(context, 20.0F);
        int imageHeight = imageWidth / 2;

        LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        image.setLayoutParams(layPar);
    }


    public void setData(PromoInfo info){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // A null info leaves every view unchanged. An empty image URL shows the placeholder.
        if(info!=null){
            nameView.setText(info.name);
            agentView.setText(info.agent_name);
            if(StringUtil.isNotEmpty(info.image)){
                // The load listener is built with this row.
                ImageLoader.getInstance().displayImage(info.image,image,options,new PromoListLoadListener(this));
            }else{
                image.setImageResource(R.drawable.empty_photo);
            }
        }
    }

}
