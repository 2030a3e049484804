package com.example.blke.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.example.blke.R;
import com.example.blke.model.AllianceDetail;
import com.example.blke.util.StringUtil;

public class AllianceItem extends RelativeLayout {
	private RelativeLayout clickArea;
	
	AllianceDetail data;
	private TextView nameView;
	ImageView icon;
	Context context;

	public AllianceItem(Context context) {
		super(context);
		this.context = context;
		initViews();
		setListeners();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968681, this,
				true);
		icon = (ImageView) findViewById(R.id.top_icon);
		nameView = (TextView) findViewById(R.id.top_item_name);
		clickArea = (RelativeLayout) findViewById(R.id.alliance_top_item);
	}
	
	/**
	 * One listener is attached at construction and handed this view, so it has to read data at
	 * click time instead of holding a copy.
	 */
	private void setListeners() {
		clickArea.setOnClickListener(new AllianceItemClickListener(this));
	}

	public void setData(AllianceDetail data) {
		// Stored first so anything reading data sees the entry now on screen.
		this.data = data;
		
		d_2 options = new f_2()
		.a(2130837710)
		.b(2130837710)
		.c(2130837710)
		.a(true)
		.b(true)
		.a(Bitmap.Config.RGB_565).a();
		
		// An empty nav string skips the request and shows the placeholder icon.
		if(StringUtil.isNotEmpty(data.nav)){
			g_2.a().a(data.nav, icon, options, new AllianceImageCallback(this));
		}else{
			icon.setImageResource(2130837710);
		}
		
		nameView.setText(data.name);
	}
}
