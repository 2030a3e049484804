/*
 * Confirmation screen shown after a recharge, titled as the wallet page; its one button closes it.
 */
package com.example.blke.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;

public class MyRechargeCompleteActivity extends BaseActivity{
	
	private TextView completeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge_success);
	}
	
	@Override
	public void doConfig() {
		super.doConfig();
		isUseEventBus = true;
	}
	
	@Override
	public void initUi() {
		super.initUi();
		navBackTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("钱包");
		
		completeBtn = (TextView) findViewById(R.id.act_recharge_complete_btn);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// Finishing returns to the previous screen without sending any result back.
		completeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
