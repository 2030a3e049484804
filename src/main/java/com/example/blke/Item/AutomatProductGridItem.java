/*
 * Renders one vending product cell with an image, short name, price and a low-stock badge. setData
 * reads a GoodsInfo. Image, name and price update only when goods and goods.image are both
 * non-null, while the badge is recomputed on every call from surplus and limitNo.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.GoodsInfo;
import com.example.blke.util.StringUtils;

public class AutomatProductGridItem extends RelativeLayout {

	private TextView nameView;
	private TextView priceView;
	private ImageView image;
	
	private ImageView limitBadge;
	
	private Context context;
	
	public AutomatProductGridItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(2130968693, this , true);
		
		image=(ImageView)findViewById(2131624417);
		nameView=(TextView)findViewById(2131624133);
		priceView=(TextView)findViewById(2131624238);
		limitBadge=(ImageView)findViewById(R.id.automat_product_limit_badge);
	}
	
	public void setData(GoodsInfo data,int limitNo){
		int surplus=data.surplus;
		// If goods or goods.image is null, the image, name and price keep whatever an earlier
		// setData wrote to this reused cell.
		if(data.goods!=null){
			if(data.goods.image!=null){
				if(StringUtils.isNotEmpty(data.goods.image.smallUrl)){
					image.setImageURI(Uri.parse(data.goods.image.smallUrl));
				}else{
					image.setImageURI(Uri.parse("res:///2130837609"));
				}
				nameView.setText(data.goods.shortName);
				priceView.setText("¥ " + StringUtils.formatPrice(data.goods.price));
			}
		}
		
		// The badge shows at or below the limit: with limitNo 5, a surplus of 5 shows it and a
		// surplus of 6 hides it.
		if(surplus<=limitNo){
			limitBadge.setVisibility(View.VISIBLE);
		}else{
			limitBadge.setVisibility(View.GONE);
		}
	}
}
