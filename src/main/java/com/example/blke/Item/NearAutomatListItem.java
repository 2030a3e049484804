/*
 * One row in a vending-machine list: recently used entries come first, then nearby ones. bind
 * receives the row's entry, the recently used list and the row position. Rows below
 * data_near.size() are recent entries without a distance, and position 0 carries a header. The row
 * at position data_near.size() opens the nearby section with its own header, and later rows show
 * distance only. The icon cycles through five images by position.
 */
package com.example.blke.Item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.NearbyVendor;

import java.text.DecimalFormat;
import java.util.List;

public class NearAutomatListItem extends RelativeLayout {
	private Context context;
	private TextView sectionLabel;
	private ImageView icon;
	private TextView numView;
	private TextView titleView;
	private TextView addressView;
	private TextView distanceView;
	
	public NearAutomatListItem(Context context){
		super(context);
		this.context=context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(2130968701, this , true);
		sectionLabel=(TextView)findViewById(R.id.automat_sectionText_textview);
		
		icon=(ImageView)findViewById(R.id.automat_list_icon);
		numView=(TextView)findViewById(R.id.title_head_textview);
		titleView=(TextView)findViewById(R.id.title_place_textview);
		addressView=(TextView)findViewById(R.id.automat_list_address);
		distanceView=(TextView)findViewById(R.id.title_distance_textview);
	}
	
	public void bind(NearbyVendor data,List<NearbyVendor> data_near, int position){
		// The remainder picks the icon: position 7 gives 2. A negative position gives a negative
		// remainder and leaves the icon unchanged.
		switch(position%5){
		case 0:
			icon.setImageResource(2130837652);
			break;
		case 1:
			icon.setImageResource(2130837653);
			break;
		case 2:
			icon.setImageResource(2130837654);
			break;
		case 3:
			icon.setImageResource(2130837655);
			break;
		case 4:
			icon.setImageResource(2130837656);
			break;
		}
		
		// With null data, only the icon changes; texts and the header keep the previous binding.
		if(data!=null){
			// With 3 recent entries, positions 0 to 2 are recent rows and only position 0 shows
			// the header.
			if(data_near.size()>0&&position<data_near.size()){
				distanceView.setVisibility(View.GONE);
				if( data_near.size()>0&&position==0){
					sectionLabel.setText("最近使用");
					sectionLabel.setVisibility(View.VISIBLE);
				}else{
					sectionLabel.setVisibility(View.GONE);
				}
			}else if(position==data_near.size()){
				sectionLabel.setText("附近");
				sectionLabel.setVisibility(View.VISIBLE);
				distanceView.setVisibility(View.VISIBLE);
			}else{
				distanceView.setVisibility(View.VISIBLE);
				sectionLabel.setVisibility(View.GONE);
			}
			
			numView.setText(data.num);
			titleView.setText(data.title);
			addressView.setText(data.address);
			distanceView.setText(data.distance+"m");
			
			// A distance of 1530 gives 1.53 and shows "1.53km". A distance of 1000 gives 1.0,
			// which is not above 1, so it keeps "1000m". The "#.00" pattern always prints two
			// decimals.
			float distanceKm= data.distance/1000.0F;
			if(distanceKm>1.0F){
				DecimalFormat df = new DecimalFormat("#.00");	
				distanceView.setText(df.format(distanceKm)+"km");
			}
		}
	}
}
