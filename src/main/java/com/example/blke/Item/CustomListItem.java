/*
 * Shows a custom card's title, subtitle and image. The title colour comes from the card when it
 * has one and from a resource colour otherwise.
 */
package com.example.blke.Item;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.CustomCard;
import com.example.blke.util.StringUtils;

public class CustomListItem extends RelativeLayout {

	private Context context;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView imageView;

	public CustomListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968697, this, true);
		
		titleView=(TextView)findViewById(R.id.custom_title);
		subtitleView=(TextView)findViewById(R.id.custom_subtitle);
		imageView=(ImageView)findViewById(R.id.custom_icon);
	}
	
	public void setData(CustomCard data){
		titleView.setText(data.title);
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for text it cannot parse. An empty or null color falls back to
		// the resource colour.
		if(StringUtils.isNotEmpty(data.color)){
			titleView.setTextColor(Color.parseColor(data.color));
		}else{
			titleView.setTextColor(context.getResources().getColor(2131558463));
		}
		subtitleView.setText(data.subtitle);
		// The image is loaded by URI from small_image.
		imageView.setImageURI(Uri.parse(data.small_image));
	}
}
