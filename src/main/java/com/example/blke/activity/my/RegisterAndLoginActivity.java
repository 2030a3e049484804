/*
 * Handles login and registration on one screen. The text of modeButton is the only record of the
 * current mode. A click on modeButton reads its own text and runs either the login checks and
 * UserLoginApi, or the registration checks and UserSendCodeApi. A click on actionButton flips the
 * labels, hints and password visibility. A login result arrives as an UpdateUserEvent and opens
 * MainActivity when it carries a token. Layout changes of the root view detect the soft keyboard
 * and slide the content up or back down. A hidden button switches between the test server (1001)
 * and the formal server (1002) and stores the choice in the key-value store.
 */
package com.example.blke.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.about.AboutAgreementActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.entity.FinishEvent;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.realizeapi.UserLoginApi;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.data.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会员注册登录
 */
public class RegisterAndLoginActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {

	private View bottomLayout;
	View contentLayout;
	private TextView switchServerButton;
	private View errorBar;
	private TextView findPasswordView;
	/**
	 * The text shown in findPasswordView also acts as state. A click on it opens password recovery
	 * only while it shows abnormalHint.
	 */
	private String abnormalHint = "", normalHint = "";
	private TextView modeButton;
	private TextView agreementLink;
	private TextView actionButton;
	private View rootLayout;
	private ImageView logoView;
	private int screenHeight;
	/**
	 * Set in initUi to a third of the screen height. A change in layout height larger than this is
	 * treated as the keyboard opening or closing.
	 */
	private int keyboardThreshold = 0;
	private int keyboardOffset = 0;
	private ImageButton passwordToggle;

	/**
	 * Tracks the current input type, so the toggle knows which of showPassword or hidePassword to
	 * apply.
	 */
	private boolean passwordVisible = false;
	private EditText phoneInput;
	private EditText passwordInput;
	private InputMethodManager inputMethodManager;
	/**
	 * phone and password are filled by validateLogin or validateRegister and read by login and
	 * sendVerifyCode, so validation must run first.
	 */
	String phone;
	String password;

	/**
	 * target is a vertical offset: onLayoutChange passes the negative keyboard offset to move the
	 * content up, and 0 to move it back.
	 */
	private void animateContent(int target) {
		Animation anim = new SlideAnimation(this, target);
		anim.setDuration(150);
		contentLayout.startAnimation(anim);
	}

	private void handleLoginResult(MobileUser loginResult) {
		// A null result or an empty token leaves this screen open.
		if ((loginResult != null) && StringUtil.isNotEmpty(loginResult.getToken())) {
			Intent intent = new Intent(RegisterAndLoginActivity.this,
					MainActivity.class);
			// If MainActivity is already in the task, the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			 finish();
		}
	}

	private void initDefaults() {
	}

	private void showPassword() {
		passwordVisible = true;
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		Editable etable = passwordInput.getText();
		// Changing the input type can move the cursor, so it is put back at the end of the text.
		Selection.setSelection(etable, etable.length());
		passwordToggle.setImageResource(R.drawable.bg_eye_display);
	}

	private void hidePassword() {
		passwordVisible = false;
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Editable etable = passwordInput.getText();
		Selection.setSelection(etable, etable.length());
		passwordToggle.setImageResource(R.drawable.bg_not_eye_display);
	}

	private void showNormalHint() {
		errorBar.setVisibility(View.GONE);
		findPasswordView.setText(normalHint);
		findPasswordView.setTextColor(getResources().getColor(
				R.color.text_gray_light));
	}

	private void showErrorHint() {
		errorBar.setVisibility(View.VISIBLE);
		findPasswordView.setText(abnormalHint);
		findPasswordView.setTextColor(getResources().getColor(
				R.color.text_red));
	}

	/**
	 * Device checks come first. A non-empty device mark, or a non-empty file "dortetec.txt", refuses
	 * registration before any field is read. The phone must have exactly 11 characters and no
	 * spaces. The password must be 6 to 20 characters and contain both a letter and a digit.
	 */
	private boolean validateRegister() {
		if (!TextUtils.isEmpty(DeviceUtil.readDeviceMark())) {
			showMsg("该设备已被注册，请您直接登录");
		} else if (!TextUtils.isEmpty(DeviceUtil.readFile(
				"dortetec.txt", this))) {
			showMsg("该设备已被注册，请您直接登录");
		} else if (TextUtils.isEmpty(phoneInput.getText())) {
			showMsg("手机号填写不正确");
		} else {
			phone = phoneInput.getText().toString();
			if (phone.contains(" ")) {
				showMsg("用户名不能包含空格");
			} else if (phone.length() != 11) {
				showMsg("手机号填写不正确");
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				showMsg("请设置6至20位包含字母和数字的密码");
			} else {
				password = passwordInput.getText().toString();
				// find succeeds if some letter comes before some digit, or some digit before some
				// letter. For example, "abc123" and "1a" match, but "abcdef" does not. The 6 to 20
				// length check comes after this.
				Pattern p = Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
				Matcher m = p.matcher(password);
				if (!m.find()) {
					// Password errors are shown with MessageUtil, and the other errors with
					// showMsg.
					MessageUtil.showMsg("请设置6至20位包含字母和数字的密码");
				} else if (password.length() < 6 || password.length() > 20) {
					MessageUtil.showMsg("请设置6至20位包含字母和数字的密码");
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same phone checks as registration but only requires a non-empty password. No device
	 * checks are made.
	 */
	private boolean validateLogin() {
		if (TextUtils.isEmpty(phoneInput.getText())) {
			showMsg("手机号填写不正确");
		} else {
			phone = phoneInput.getText().toString();
			if (phone.contains(" ")) {
				showMsg("用户名不能包含空格");
			} else if (phone.length() != 11) {
				showMsg("手机号填写不正确");
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				showMsg("密码填写不正确");
			} else {
				password = passwordInput.getText().toString();
				return true;
			}
		}
		return false;
	}

	private void login() {
		// Only the MD5 hash of the password is sent. The listener also receives the request.
		UserLoginApi request=new UserLoginApi(this, phone, MD5.md5(password));
		DortetecHTTPManager.getInstance().login(new LoginListener(this,request),request);
	}

	private void sendVerifyCode(){
		// Type "1" is sent with the phone number stored by validateRegister.
		UserSendCodeApi request=new UserSendCodeApi(this, phone, "1");
		DortetecHTTPManager.getInstance().sendCode(new RegisterCodeListener(this), request);
	}

	@Override
	public void doConfig() {
		super.doConfig();
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
	}

	@Override
	public void initData() {
		super.initData();
		initDefaults();
	}

	@Override
	public void initListener() {
		super.initListener();
		actionButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
		rootLayout.addOnLayoutChangeListener(this);
		passwordToggle.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		switchServerButton.setOnClickListener(this);
	}

	@Override
	public void initUi() {
		super.initUi();
		switchServerButton = (TextView) findViewById(R.id.tvcheckserver);
		switchServerButton.setVisibility(View.GONE);
		actionButton = (TextView) findViewById(R.id.btnaction);
		agreementLink = (TextView) findViewById(R.id.btnagreement);
		findPasswordView = (TextView) findViewById(R.id.findpwd);
		modeButton = (TextView) findViewById(R.id.btnswitch);
		logoView = (ImageView) findViewById(R.id.logo);
		passwordToggle = (ImageButton) findViewById(R.id.btntogglepwd);
		phoneInput = (EditText) findViewById(R.id.acctoken);
		passwordInput = (EditText) findViewById(R.id.pwdtoken);
		rootLayout = findViewById(R.id.rootlayout);
		bottomLayout = findViewById(R.id.bottomlayout);
		errorBar = findViewById(R.id.errorbar);
		contentLayout = findViewById(R.id.content);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getHeight on the default display gives the screen height in pixels. For example, a
        // height of 1920 gives a threshold of 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight/3;
		abnormalHint = getString(R.string.merchant_login_find_password);
		normalHint = getString(R.string.register_user_agreement);
		String server;
		// The stored "server" choice defaults to "test" when serverType is 1001 and to "formal"
		// otherwise. A value other than these two leaves serverType unchanged.
		if (BaseApp.serverType == 1001) {
			server = BaseApp.mApp.getKv().getString("server", "test");
		} else {
			server = BaseApp.mApp.getKv().getString("server", "formal");
		}
		if ("test".equals(server)) {
			switchServerButton.setText("切换服务器(测试)");
			BaseApp.serverType = 1001;
		} else if ("formal".equals(server)) {
			switchServerButton.setText("切换服务器(正式)");
			BaseApp.serverType = 1002;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btntogglepwd:
			if (passwordVisible) {
				hidePassword();
			} else {
				showPassword();
			}
			break;
		case R.id.tvcheckserver:
			// A missing key defaults to "test" here, whatever serverType is. So the first switch
			// always goes to formal, and the choice is saved at once with commit.
			String server = BaseApp.mApp.getKv().getString("server", "test");
			if ("test".equals(server)) {
				switchServerButton.setText("切换服务器(正式)");
				BaseApp.serverType = 1002;
				BaseApp.mApp.getKv().put("server", "formal").commit();
			} else if ("formal".equals(server)) {
				switchServerButton.setText("切换服务器(测试)");
				BaseApp.serverType = 1001;
				BaseApp.mApp.getKv().put("server", "test").commit();
			}
			
			break;
		case R.id.btnswitch:
			int pageMode=-1;
			// The mode comes from the button's own text. Any text other than "登录" or "注册" leaves
			// pageMode at -1, and nothing happens.
			String btnMode = modeButton.getText().toString();
			switch (btnMode) {
			case "登录":
				pageMode=0;
				break;
			case "注册":
				pageMode=1;
				break;
			default:
				break;
			}
			switch (pageMode) {
			case 0:
				if (validateLogin()) {
					showLoadingDialog();
					login();
				}
				break;
			case 1:
				if (validateRegister()) {
					showLoadingDialog();
					sendVerifyCode();
				}
				break;
			default:
				break;
			}
			break;
		case R.id.btnagreement:
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			MobclickAgent.onEvent(this, "register_user_agreement");
			intent.setClass(this, AboutAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.btnaction:
			int pageMode2=-1;
			String btnMode2 = modeButton.getText().toString();
			switch (btnMode2) {
			case "登录":
				pageMode2=0;
				break;
			case "注册":
				pageMode2=1;
				break;
			default:
				break;
			}
			switch (pageMode2) {
			case 0:
				// After this branch the mode button reads "注册", so its next click runs the
				// registration checks. The password is shown and the recovery hint is turned on.
				if (!passwordVisible) {
					showPassword();
				}
				passwordInput.setHint("密码长度6至20位包含字母和数字");
				showErrorHint();
				actionButton.setText("登录乐道");
				modeButton.setText("注册");
				break;
			case 1:
				// After this branch the mode button reads "登录", so its next click runs the login
				// checks. The password is hidden and the normal hint is shown.
				if (passwordVisible) {
					hidePassword();
				}
				passwordInput.setHint("密码");
				showNormalHint();
				actionButton.setText("注册乐道账号");
				modeButton.setText("登录");
				break;
			default:
				break;
			}
			break;
		case R.id.findpwd:
			String text = findPasswordView.getText().toString();
			// This only happens while showErrorHint is in effect. The result comes back under
			// request code 2.
			if ((text != null) && text.equals(abnormalHint)) {
				MobclickAgent.onEvent(this, "login_find_passowrd");
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				intent.setClass(this, FindPassOneActivity.class);
				startActivityForResult(intent, 2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_and_register);
		// Setting the window to fullscreen hides the status bar on this screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void onEventMainThread(FinishEvent finishEvent) {
		if (finishEvent.getAction().equals("finish")) {
			finish();
		}
	}

	public void onEventMainThread(UpdateUserEvent newData) {
		LogUtil.i(TAG, "-------有新MobileUser数据");
		// A login result reaches the screen through this event.
		handleLoginResult(newData.getMobileUser());
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oleft, int otop, int oright, int obottom) {
		LogUtil.i("onLayoutChange", "onLayoutChange");
		// The zero checks skip layout passes that have no earlier bounds. Example with a threshold
		// of 640: if bottom drops from 1920 to 1100, the difference of 820 counts as the keyboard
		// opening. The content then slides up by the logo height plus 40dp, and the button and
		// bottom views are hidden.
		if ((obottom != 0) && (bottom != 0) && (obottom - bottom) > keyboardThreshold) {
			keyboardOffset = logoView.getHeight() + DensityUtil.dip2px(this, 40);
			LogUtil.i("mUpNum", "" + keyboardOffset);
			animateContent(-keyboardOffset);
			actionButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else if ((obottom != 0) && (bottom != 0) && (bottom - obottom) > keyboardThreshold) {
			animateContent(0);
			actionButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}


}
