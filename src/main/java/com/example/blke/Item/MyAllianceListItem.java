/*
 * Shows one finished alliance task with a logo, style, title, reward and finish time. initViews
 * finds the views by numeric ids. setData formats the finish seconds as a date, prefixes the
 * reward with "+" and adds a fixed suffix, then either starts an asynchronous logo load through
 * the shared ImageLoader or clears the logo.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.model.AllianceTask;
import com.example.blke.util.StringUtil;
import com.example.blke.util.date.DateUtils;

public class MyAllianceListItem extends RelativeLayout {

	private Context context;
	private TextView titleView;
	private TextView styleView;
	private TextView rewardView;
	private TextView timeView;
	
	ImageView logo;

	public MyAllianceListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968682, this,
				true);
		logo=(ImageView)findViewById(2131624412);
		// The logo is made visible once here; setData only changes its image.
		logo.setVisibility(View.VISIBLE);
		styleView=(TextView)findViewById(2131624416);
		titleView=(TextView)findViewById(2131624413);
		rewardView=(TextView)findViewById(2131624415);
		timeView=(TextView)findViewById(2131624414);
	}
	
	public void setData(AllianceTask data){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(2130837710)
		.showImageForEmptyUri(2130837710)
		.showImageOnFail(2130837710)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// finish is a seconds string that must parse as a long; ×1000 converts it to milliseconds,
		// so "90" becomes 90000.
		timeView.setText(DateUtils.formatDate(Long.valueOf(data.finish)*1000));
		timeView.setTextColor(getResources().getColor(2131558463));
		rewardView.setTextColor(context.getResources().getColor(2131558417));
		// A reward of "5" displays as "+5元".
		rewardView.setText("+"+data.reward+"元");
		
		// With no image string, setImageResource(0) leaves the logo empty instead of showing the
		// placeholder that the options define.
		if(!StringUtil.isNotEmpty(data.image)){
			logo.setImageResource(0);
		}else{
			ImageLoader.getInstance().displayImage(data.image, logo, options, new MyAllianceImageCallback(this));
		}
		
		titleView.setText(data.title);
		styleView.setText(data.style);
	}
}
