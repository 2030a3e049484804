/*
 * Splash screen. onCreate turns on push, sends a device update when a stored token exists, and
 * starts the push message service. initData requests a start-screen ad image and, after a 2000 ms
 * delay, opens the guide on first run, or otherwise the main screen or registration depending on
 * login. Whichever screen it opens, the splash then finishes itself. The back key is swallowed
 * while the splash is showing.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.my.RegisterActivityOne;
import com.example.blke.activity.my.news.MyPushIntentService;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.UpdateDeviceModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.CommonAdvApi;
import com.example.blke.network.realizeapi.UserUpdateDeviceApi;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.data.KV;
import com.google.gson.annotations.Expose;
import com.tp.lib.util.thread.GlobalThreadManager;
import com.umeng.message.PushAgent;

import java.io.Serializable;

/**
 * 欢迎界面
 */
public class StartActivity extends BaseActivity {

	/**
	 * Read from the "isFirstIn" key, defaulting to true when it was never stored, so a fresh
	 * install goes to the guide.
	 */
	boolean isFirstIn = false;
	/**
	 * Delay before routing away from the splash; it does not wait for the ad request to finish.
	 */
	private static final long SPLASH_DELAY_MILLIS = 2000;


	private KV kv = BaseApp.mApp.getKv();
	private ImageView adIv;
	private CommonAdvApi commonAdvApi;
	private UserUpdateDeviceApi userUpdateDeviceApi;
	private UpdateDeviceModel updateDeviceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_activity_start);
		//开启推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		//设置IDS服务器超时时等待的时间
		PushAgent.sendSoTimeout(this, 600);

		initDeviceData();
		LogUtil.e("token", DeviceUtil.deviceToken(this));
		Intent msgIntent = new Intent(this, MyPushIntentService.class);
		// 启动推送消息处理服务
		startService(msgIntent);
	}

	private void initDeviceData() {
		userUpdateDeviceApi = new UserUpdateDeviceApi(this);
		// Sends the device update only when a non-empty token is stored; the listener ignores the
		// response.
		if(BaseApp.mApp.getKv().getString("token","").length() != 0){
			DortetecHTTPManager.getInstance().updateDevice(new LQBaseHTTPManagerListener() {
				@Override
				public void run(LQBaseRequest lqBaseRequest) {

				}
			}, userUpdateDeviceApi);
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Runs on each focus gain, so screen size is measured while the window is shown.
			DensityUtil.getScreenSize(this);
		}
	}

	@Override
	public void doConfig() {
		super.doConfig();
	}

	@Override
	public void initUi() {
		adIv = (ImageView) findViewById(R.id.ad_iv);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		super.initData();
		initAd();
		initLocation();
		intoApp();
	}

	private void initLocation() {
	}

	private void initAd() {
		commonAdvApi = new CommonAdvApi(this);
		DortetecHTTPManager.getInstance().getCommonAdv(new LQBaseHTTPManagerListener() {
			@Override
			public void run(LQBaseRequest lqBaseRequest) {
				// The response replaces the field. The ad image is shown only when a start picture
				// exists and its pic string is non-empty; otherwise the layout's image stays.
				commonAdvApi = (CommonAdvApi)lqBaseRequest;
				if (commonAdvApi.getStartPic() != null) {
					StartPic startPic = commonAdvApi.getStartPic();
					if (StringUtil.isNotEmpty(startPic.pic)) {
						adIv.setImageURI(Uri.parse(startPic.pic));
					}
				}
			}
		}, commonAdvApi);
	}

	public class StartPic implements Serializable {
		@Expose
		public int id;
		@Expose
		public String pic;
	}

	private void intoApp() {
		isFirstIn = kv.getBoolean("isFirstIn", true);
		// Routing runs on the UI thread after the delay, whether or not the ad has loaded.
		GlobalThreadManager.runInUiThreadDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFirstIn) {
					goHome();
				} else {
					goGuide();
				}
			}
		}, SPLASH_DELAY_MILLIS);
	}

	private void goHome() {
		if (UserUtil.isLogin()) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("key", "");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, RegisterActivityOne.class);
			startActivity(intent);
		}
		// Finishing means back from the next screen does not return to the splash.
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		intent.putExtra("isAboutBlkActivity", "notfinish");
		startActivity(intent);
		// Finished for the same reason as in goHome.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 启动页屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consuming back here keeps the user on the splash until the delayed routing moves
			// them on.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
