/*
 * Shows one alliance entry as a name label beside an icon. The constructor inflates the layout
 * into this view and keeps the two child views, so setData can run right after construction. It
 * can also run again when the row is reused: each call replaces the text, then either starts an
 * asynchronous load through the shared ImageLoader or sets the placeholder directly.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.R;
import com.example.blke.model.AllianceSummary;
import com.example.blke.util.StringUtils;

public class AllianceEnrryItem extends RelativeLayout {

	private Context context;
	private TextView nameView;
	
	ImageView icon;

	public AllianceEnrryItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// attachToRoot is true, so the inflated layout becomes a child of this view; the
		// findViewById lookups below depend on that.
		LayoutInflater.from(context).inflate(2130968680, this,
				true);
		icon = (ImageView) findViewById(R.id.alliance_icon);
		nameView=(TextView)findViewById(R.id.alliance_title);
	}
	
	public void setData(AllianceSummary data){
		nameView.setText(data.name);
		// One resource serves as the loading, empty-URI and failure image. Results are cached in
		// memory and on disk, and RGB_565 decodes without alpha at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(2130837710)
		.showImageForEmptyUri(2130837710)
		.showImageOnFail(2130837710)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// With an empty image string no request is made and the placeholder icon shows.
		if(StringUtils.isNotEmpty(data.image)){
			ImageLoader.getInstance().displayImage(data.image, icon, options, new AllianceEnrryImageCallback(this));
		}else{
			icon.setImageResource(2130837710);
		}
	}
}
