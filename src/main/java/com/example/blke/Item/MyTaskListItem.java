/*
 * Shows one task record with a logo, style name and title, plus a finish time and reward when the
 * task has passed. setData builds display options, toggles two status labels on passed, then
 * either starts an asynchronous logo load through the shared ImageLoader or clears the logo. It
 * sets title and style last.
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
import com.example.blke.R;
import com.example.blke.model.TaskRecord;
import com.example.blke.util.StringUtils;
import com.example.blke.util.date.DateUtils;

public class MyTaskListItem extends RelativeLayout {

	private Context context;
	private TextView titleView;
	private TextView styleView;
	private TextView rewardView;
	private TextView finishTimeView;
	private TextView reviewLabel;
	private TextView pendingLabel;
	
	ImageView logo;

	public MyTaskListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968699, this,
				true);
		logo=(ImageView)findViewById(R.id.task_list_item_logo);
		styleView=(TextView)findViewById(R.id.task_list_item_logo_text);
		titleView=(TextView)findViewById(R.id.task_list_item_title);
		rewardView=(TextView)findViewById(R.id.task_list_item_money);
		finishTimeView=(TextView)findViewById(R.id.task_list_item_time);
		// reviewLabel and pendingLabel always change visibility together in setData.
		reviewLabel=(TextView)findViewById(R.id.xuzhong);
		pendingLabel=(TextView)findViewById(R.id.validating_text);
		
	}

	public void setData(TaskRecord data) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(2130837710)
		.showImageForEmptyUri(2130837710)
		.showImageOnFail(2130837710)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Only passed == 1 fills time and reward and hides the two status labels; any other value
		// shows the labels and clears time and reward.
		if(data.passed==1){
			reviewLabel.setVisibility(View.GONE);
			pendingLabel.setVisibility(View.GONE);
			// 1000L makes the multiplication long, so 3,000,000 seconds becomes 3,000,000,000 ms,
			// which int arithmetic would overflow (int max 2,147,483,647).
			finishTimeView.setText(DateUtils.formatDate(data.finish*1000L));
			finishTimeView.setTextColor(getResources().getColor(2131558463));
			rewardView.setTextColor(context.getResources().getColor(2131558417));
			rewardView.setText("+"+data.reward+"元");
		}else{
			reviewLabel.setVisibility(View.VISIBLE);
			pendingLabel.setVisibility(View.VISIBLE);
			// Cleared so a reused row does not show an earlier task's time or reward; the text
			// colours are left unchanged.
			finishTimeView.setText("");
			rewardView.setText("");
		}
		
		if(StringUtils.isNotEmpty(data.logo)){
			ImageLoader.getInstance().displayImage(data.logo, logo, options,new MyTaskImageCallback(this));
		}else{
			// setImageResource(0) leaves the logo empty rather than showing the placeholder.
			logo.setImageResource(0);
		}
		
		titleView.setText(data.title);
		styleView.setText(data.style_name);
	}
}
