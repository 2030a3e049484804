/*
 * The invite-code step of registration. It takes the password, phone number ("tel") and
 * verification code ("code") from the intent extras. The user types an invite code, and pressing
 * submit sends a UserRegisterApi built from all four values through an InviteRegisterListener
 * bound to this activity. If any of the extras is missing, pressing submit does nothing.
 */
package com.example.blke.activity.my;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.realizeapi.UserRegisterApi;
import com.example.blke.util.data.MD5;

/**
 * 邀请码注册页面
 */
public class RegisterInviteActivity extends BaseActivity implements View.OnClickListener {
	private TextView submitButton;
	private EditText inviteCodeInput;
	private String password;
	private String phone;
	private String verifyCode;

	private void setupTitleBar() {
		Drawable drawable = getResources().getDrawable(R.drawable.bg_mobuser_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		navBackTv.setCompoundDrawables(drawable, null, null, null);
		navTitleTv.setText("邀请码");
		navTitleTv.setTextColor(getResources().getColor(R.color.white));
		((View) navTitleTv.getParent()).setBackgroundColor(Color.TRANSPARENT);
	}

	private void submitInvite() {
		// The password is sent as its MD5 hash, as at login. The invite code is trimmed, and an
		// empty invite code is still sent.
		UserRegisterApi request=new UserRegisterApi(this, phone,verifyCode , MD5.md5(password), inviteCodeInput
				.getText().toString().trim());
		DortetecHTTPManager.getInstance().register(new InviteRegisterListener(this,request),request);
	}

	@Override
	public void doConfig() {
		super.doConfig();
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		password = getIntent().getStringExtra("password");
		phone = getIntent().getStringExtra("tel");
		verifyCode= getIntent().getStringExtra("code");
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListener() {
		super.initListener();
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initUi() {
		super.initUi();
		inviteCodeInput = (EditText) findViewById(R.id.etinvitecode);
		submitButton = (TextView) findViewById(R.id.btninvite);
		// This runs after the base initUi, so its title text, color and back icon take effect
		// last.
		setupTitleBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btninvite:
			// A missing extra ends the click silently, before any loading dialog is shown.
			if (password == null || verifyCode == null || phone == null) {
				return;
			}
			showLoadingDialog();
			submitInvite();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecode);
	}
}
