/*
 * Shows a dialog-styled screen with an image and a code, both taken from the launching intent,
 * plus two buttons. One button closes the screen with no result. The other closes it with
 * RESULT_OK, so the caller can tell which choice was made. initData reads the fields that
 * getIntentData and initUi fill, so those must run first.
 */
package com.example.blke.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;

public class AlertDialogActivity extends BaseActivity implements View.OnClickListener {
	private String code;
	private ImageView alertImage;
	private TextView alertCode;
	private TextView alertWait;
	private TextView alertShipment;
	private String imageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alert_dialog);
		// Touches outside the window do not close it, so the user must pick one of the two
		// buttons.
		setFinishOnTouchOutside(false);
	}

	@Override
	public void getIntentData() {
		code = getIntent().getStringExtra("code");
		imageUrl = getIntent().getStringExtra("smallUrl");
	}
	
	@Override
	public void initUi() {
		alertImage = (ImageView) findViewById(R.id.alert_dialog_image);
		alertCode = (TextView) findViewById(R.id.alert_dialog_code);
		alertWait = (TextView) findViewById(R.id.alert_dialog_wait);
		alertShipment = (TextView) findViewById(R.id.alert_dialog_shipment);
	}
	
	@Override
	public void initListener() {
		alertWait.setOnClickListener(this);
		alertShipment.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// "smallUrl" is optional; without it the image view keeps whatever the layout gives it.
		if(imageUrl != null){
			alertImage.setImageURI(Uri.parse(imageUrl));
		}
		alertCode.setText("售货机编号：" + code);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_dialog_wait:
			finish();
			break;
		case R.id.alert_dialog_shipment:
			// Only this button sets a result; the wait button finishes without one, so the caller
			// sees a cancelled result.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}	
}
