/*
 * Shows scanned text from the "message" extra in a selectable text view under a fixed title, with
 * a button that closes the screen.
 */
package com.example.blke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;

/**
 * 	
 * 扫描结果展示
 *
 */
public class MipcaCaptureShowActivity extends BaseActivity {
	
	private TextView captureShowMessage;
	private Button captureClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_show);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		captureShowMessage = (TextView) findViewById(R.id.capture_show_message);
		captureClose = (Button) findViewById(R.id.capture_close);
	}
	
	@Override
	public void initData() {
		navTitleTv.setText("扫描结果");
		captureShowMessage.setText(getIntent().getStringExtra("message"));
		// Selectable so the user can copy the scanned result.
		captureShowMessage.setTextIsSelectable(true);
	}
	
	@Override
	public void initListener() {
		captureClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
