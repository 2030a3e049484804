/*
 * Shows an alliance's icon and name and makes an inner area clickable. The constructor inflates
 * the layout, finds three views and then attaches the click listener. setData stores the
 * AllianceDetail in the package-visible data field, which the listener built with this item can
 * reach, and then fills the views. The icon URL is read from the nav field.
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
import com.example.blke.model.AllianceDetail;
import com.example.blke.util.StringUtil;

public class AllianceItem extends RelativeLayout {
	/**
	 * Inner layout that receives the clicks; the listener is attached to it, not to the item
	 * itself.
	 */
	private RelativeLayout clickArea;
	
	/**
	 * Last bound detail; it stays null until setData runs.
	 */
	AllianceDetail data;
	private TextView nameView;
	ImageView icon;
	Context context;

	public AllianceItem(Context context) {
		super(context);
		this.context = context;
		initViews();
		// setListeners must run after initViews, because it uses clickArea, which is found there.
		setListeners();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968681, this,
				true);
		icon = (ImageView) findViewById(R.id.top_icon);
		nameView = (TextView) findViewById(R.id.top_item_name);
		clickArea = (RelativeLayout) findViewById(R.id.alliance_top_item);
	}
	
	private void setListeners() {
		clickArea.setOnClickListener(new AllianceItemClickListener(this));
	}

	public void setData(AllianceDetail data) {
		// Stored before any view updates, so a click that arrives during binding already sees the
		// new detail.
		this.data = data;
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(2130837710)
		.showImageForEmptyUri(2130837710)
		.showImageOnFail(2130837710)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// An empty nav string skips the request and shows the placeholder icon.
		if(StringUtil.isNotEmpty(data.nav)){
			ImageLoader.getInstance().displayImage(data.nav, icon, options, new AllianceImageCallback(this));
		}else{
			icon.setImageResource(2130837710);
		}
		
		nameView.setText(data.name);
	}
}
