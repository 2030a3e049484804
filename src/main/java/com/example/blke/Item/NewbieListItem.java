/*
 * A beginner task row with an icon, a title carrying the reward, and an action button. setData
 * stores the task in the package-visible task field, loads its picture, sets the title, attaches
 * the click listener and then sets the button text and enabled state from task.status.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.NewbieTask;
import com.example.blke.net.RequestManager;
import com.example.blke.net.request.TaskRequest;
import com.example.blke.widget.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewbieListItem extends RelativeLayout {
	Context context;
	private SimpleDraweeView icon;
	private TextView titleView;
	private TextView actionButton;

	NewbieTask task;

	LoadingDialog loadingDialog;

	public NewbieListItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(2130968689,
				this, true);

		loadingDialog = new LoadingDialog(context);

		icon = (SimpleDraweeView) findViewById(R.id.mission_icon);
		titleView = (TextView) findViewById(R.id.title_content_textview);
		actionButton = (TextView) findViewById(R.id.mission_button);
	}

	/**
	 * The dialog is non-cancelable and shown before the TaskRequest goes through the shared
	 * RequestManager. The NewbieTaskCallback receives this item; closing the dialog is not done
	 * here.
	 */
	private void submitTask(String taskId) {
		loadingDialog.setCancelable(false);
		loadingDialog.setup(context, 2130837697, false);
		loadingDialog.show();

		TaskRequest request = new TaskRequest(taskId);
		RequestManager.getInstance().send(new NewbieTaskCallback(this), request);
	}

	private void setListeners() {
		actionButton.setOnClickListener(new NewbieSubmitClickListener(this));
	}
	
	private void updateButton(){
		// Status 0 and 1 leave the button enabled and status 2 disables it. Any other status keeps
		// the text and enabled state from before.
		switch(task.status){
		case 0:
			actionButton.setText("开始任务");
			actionButton.setEnabled(true);
			break;
		case 1:
			actionButton.setText("领取奖励");
			actionButton.setEnabled(true);
			break;
		case 2:
			actionButton.setText("已完成");
			actionButton.setEnabled(false);
			break;
		}
	}

	public void setData(NewbieTask data) {
		task = data;
		icon.setImageURI(Uri.parse(data.pic));
		// A title "Sign in" with money 2 shows "Sign in+2元".
		titleView.setText(data.title + "+" + data.money + "元");
		// Replaced on each call, so a reused row holds a single listener.
		setListeners();
		updateButton();
	}
}
