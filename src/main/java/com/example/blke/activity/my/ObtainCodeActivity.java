/*
 * Takes a four-digit voice verification code for the phone number and type passed in the intent.
 * Ten key buttons feed digits into the four code cells, and the delete button removes them.
 * inputCode and inputIndex always move together. A countdown driven by ObtainCodeHandler later
 * swaps the countdown view for a resend view. Resend sends UserSendCodeApi, and submit sends
 * UserVersionCodeApi with the typed code. The screen closes on a "finish" FinishEvent or when
 * request 11 returns OK.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.entity.FinishEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.network.realizeapi.UserVersionCodeApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

public class ObtainCodeActivity extends BaseActivity implements View.OnClickListener {
	private final int retryCount = 2;
	private final int stepSize = 1;
	/**
	 * The four digit cells are indexed by inputIndex.
	 */
	private TextView[] codeViews = new TextView[4];
	private Button[] keyButtons = new Button[10];
	private ImageButton deleteButton;
	private TextView hintText;
	/**
	 * Holds the digits shown in codeViews, in order. Its length equals inputIndex.
	 */
	String inputCode = "";
	/**
	 * Counts the filled cells, from 0 to 4. It is also the index of the next cell to fill.
	 */
	private int inputIndex = 0;
	private TextView submitView;
	/**
	 * onClick sets this before calling appendDigit, which reads it.
	 */
	private int digit;
	TextView tipView;
	View resendLayout;
	View countdownLayout;
	/**
	 * startCountdown reads this value. At 0 or below, it swaps the countdown view for the resend
	 * view.
	 */
	int countdownSeconds = 60;
	private final int phoneLength = 11;
	String tel;
	String password;
	String type;
	
	/**
	 * The handler receives this activity so its posted runnables can reach the countdown state.
	 */
	Handler handler = new ObtainCodeHandler(this);

	private void setupTitleBar() {
		Drawable drawable = getResources().getDrawable(R.drawable.bg_mobuser_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		navBackTv.setCompoundDrawables(drawable, null, null, null);
		navTitleTv.setText("语音验证");
		navTitleTv.setTextColor(getResources().getColor(R.color.white));
		((View) navTitleTv.getParent()).setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Each call posts at most one CountdownRunnable, one second later. Once no seconds remain, it
	 * shows the resend view instead.
	 */
	final void startCountdown() {
		if (countdownSeconds > 0) {
			handler.postDelayed(new CountdownRunnable(this), 1000);
		} else {
			countdownLayout.setVisibility(View.GONE);
			resendLayout.setVisibility(View.VISIBLE);
		}
	}

	private void appendDigit() {
		// Keeps the index within the four cells, so a fifth key press is ignored.
		if (inputIndex < 4) {
			// showDigit runs before the increment because it writes to the cell at the current
			// inputIndex.
			showDigit();
			inputIndex += 1;
		}
	}

	private void showDigit() {
		codeViews[inputIndex].setText("" + digit);
		inputCode += digit;
		LogUtil.i("mNumStr", "" + inputCode.length());
	}

	private void deleteDigit() {
		if (inputIndex > 0) {
			// Decrementing first points the index at the last filled cell. For example, with 3
			// digits the index goes from 3 to 2 and codeViews[2] is cleared.
			inputIndex -= 1;
			if ((inputCode != null) && !inputCode.equals("")) {
				LogUtil.i("mNumStr", "" + inputCode.length());
				inputCode = inputCode.substring(0, inputCode.length() - 1);
				LogUtil.i("mNumStr", inputCode.length() + "2222");
			}
			codeViews[inputIndex].setText("");
		}
	}

	private void sendVoiceCode() {
		UserSendCodeApi request=new UserSendCodeApi(this, tel, type);
		DortetecHTTPManager.getInstance().sendCode(new ResendCodeListener(this),request);
	}

	private void submitCode(){
		UserVersionCodeApi request=new UserVersionCodeApi(tel, type, inputCode);
		DortetecHTTPManager.getInstance().versionCode(new VerifyCodeListener(this), request);
	}

	private boolean validateCode() {
		// Only emptiness is checked, so a code with fewer than four digits still passes.
		if (!StringUtil.isNotEmpty(inputCode)) {
			showMsg("请输入正确验证码");
			return false;
		}
		return true;
	}

	@Override
	public void doConfig() {
		super.doConfig();
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		tel=getIntent().getStringExtra("tel");
		password=getIntent().getStringExtra("password");
		type=getIntent().getStringExtra("type");
	}

	@Override
	public void initData() {
		super.initData();
		setupTitleBar();
		// hintText and the countdown views come from initUi, so initUi must have run before this.
		hintText.setText(tel + "的手机，播报验证码");
		startCountdown();
	}

	@Override
	public void initListener() {
		super.initListener();
		submitView.setOnClickListener(this);
		resendLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		for (Button buttonView : keyButtons) {
			buttonView.setOnClickListener(this);
		}
	}

	@Override
	public void initUi() {
		super.initUi();
		navBackTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("语音验证");
		countdownLayout = findViewById(R.id.countdownlayout);
		tipView = (TextView) findViewById(R.id.tvresend);
		hintText = (TextView) findViewById(R.id.tel);
		submitView = (TextView) findViewById(R.id.btnsubmit);
		codeViews[0] = (TextView) findViewById(R.id.code1);
		codeViews[1] = (TextView) findViewById(R.id.code2);
		codeViews[2] = (TextView) findViewById(R.id.code3);
		codeViews[3] = (TextView) findViewById(R.id.code4);
		resendLayout = findViewById(R.id.resend);
		keyButtons[0] = (Button) findViewById(R.id.num0);
		keyButtons[1] = (Button) findViewById(R.id.num1);
		keyButtons[2] = (Button) findViewById(R.id.num2);
		keyButtons[3] = (Button) findViewById(R.id.num3);
		keyButtons[4] = (Button) findViewById(R.id.num4);
		keyButtons[5] = (Button) findViewById(R.id.num5);
		keyButtons[6] = (Button) findViewById(R.id.num6);
		keyButtons[7] = (Button) findViewById(R.id.num7);
		keyButtons[8] = (Button) findViewById(R.id.num8);
		keyButtons[9] = (Button) findViewById(R.id.num9);
		deleteButton = (ImageButton) findViewById(R.id.delete);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request with code 11 that returns OK passes RESULT_OK back and closes this screen too.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsubmit:
			if (validateCode()) {
				// With no type from the intent, submit does nothing and no loading dialog is
				// shown.
				if (type!=null) {
					showLoadingDialog();
					submitCode();
				}
			}
			break;
		case R.id.resend:
			if (type!=null) {
				showLoadingDialog();
				sendVoiceCode();
			}
			break;
		case R.id.num1:
			digit = 1;
			appendDigit();
			break;
		case R.id.num2:
			digit = 2;
			appendDigit();
			break;
		case R.id.num3:
			digit = 3;
			appendDigit();
			break;
		case R.id.num4:
			digit = 4;
			appendDigit();
			break;
		case R.id.num5:
			digit = 5;
			appendDigit();
			break;
		case R.id.num6:
			digit = 6;
			appendDigit();
			break;
		case R.id.num7:
			digit = 7;
			appendDigit();
			break;
		case R.id.num8:
			digit = 8;
			appendDigit();
			break;
		case R.id.num9:
			digit = 9;
			appendDigit();
			break;
		case R.id.num0:
			digit = 0;
			LogUtil.i("111", "llll");
			appendDigit();
			break;
		case R.id.delete:
			// deleteDigit checks for an empty code itself, so a delete press with no digits
			// changes nothing.
			if (inputIndex >= 0) {
				deleteDigit();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obtain_code);
	}

	/**
	 * Closes this screen when a FinishEvent with the action "finish" is delivered.
	 */
	public void onEventMainThread(FinishEvent finishEvent) {
		if (finishEvent.getAction().equals("finish")) {
			finish();
		}
	}


}
