/*
 * Hosts three tab fragments beneath a bottom radio group. setSelect hides every fragment already
 * created, then adds the chosen one the first time or shows it again later. Launch extras
 * (registration reward, task type/title/description, action, push key) decide which tab or
 * follow-up screen opens. onNewIntent repeats the action and push routing when this activity is
 * brought back with a new intent. fm must be set in initData before any tab switch, and
 * taskRb/myRb must come from initUi before routing uses them.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.my.LoginActivity;
import com.example.blke.activity.my.RegisterRewardActivity;
import com.example.blke.activity.my.news.NewsDetailActivity;
import com.example.blke.activity.my.order.OrderDetailActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.activity.task.TaskFragment;
import com.example.blke.base.AWebActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.fragment.FirstFragment;
import com.example.blke.fragment.MyFragment;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.util.ExitDoubleClick;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseActivity {
	private RadioGroup mRadioGroup;// main界面下方底部标志菜单
	private FragmentManager	fm;
	/**
	 * Shared between setSelect and hideFragment: setSelect opens it, hideFragment adds hide steps
	 * to it, and setSelect commits it.
	 */
	private FragmentTransaction transaction;
	private FirstFragment mFirstFragment;
	private MyFragment mMyFragment;
	private	TaskFragment mTaskFragment;
	private RadioButton taskRb;
	private RadioButton myRb;
	private boolean isRegist;
	private float reward;
	public String type;//作业类型
	public String title;//作业标题
	public String description;//作业描述

	/**
	 * 2 checks the task tab and 3 checks the My tab; 0 (the default) or any other value leaves the
	 * tab as it is.
	 */
	private int action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_radiogroup);
		UmengUpdateAgent.forceUpdate(this);//进入主页 进行版本检查
	}
	
	@Override
	public void getIntentData() {
		super.getIntentData();
		isRegist = getIntent().getBooleanExtra("isRegist", false);
		reward = getIntent().getFloatExtra("reward", 0.0f);
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
		action = getIntent().getIntExtra("action", 0);
	}

	/**
	 * 跳转页面
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Store the new intent so later getIntent() calls see it. "action" and the push extras are
		// re-read here; reward in the log still comes from the first intent.
		setIntent(intent);
		action = intent.getIntExtra("action", 0);
		LogUtil.i(TAG, "reward:" + reward + ",action:" + action);
		switch (action) {
			case 2:
				// Checking a radio button fires the group listener from initListener, which calls
				// setSelect, so the tab switch happens through the listener.
				taskRb.setChecked(true);
				break;
			case 3:
				myRb.setChecked(true);
				break;
		}
		getIntentValues();
	}
	
	@Override
	public void doConfig() {
		super.doConfig();
		// Opts this screen into event bus delivery, which onEventMainThread below depends on.
		isUseEventBus = true;
	}

	/**
	 *@describe  初始化视图
	 *
	 */
	@Override
	public void initUi() {
		super.initUi();
		mRadioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		taskRb = (RadioButton) findViewById(R.id.radio1);//作业页面
		myRb = (RadioButton) findViewById(R.id.radio2);
	}

	/**
	 * For any UpdateUserEvent, if no user is logged in, opens login with CLEAR_TOP and finishes
	 * this screen; a logged-in user sees no change.
	 */
	public void onEventMainThread(UpdateUserEvent mUpdateUserEvent) {
		if(!UserUtil.isLogin()){
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Request code for the reward screen; onActivityResult switches to the task tab when that
	 * screen returns RESULT_OK.
	 */
	private final int REQUEST_REWARD = 1;
	/**
	 * 给控件设置监听器
	 */
	@Override
	public void initListener() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed here leaves the shown fragment unchanged.
				switch (checkedId) {
					case R.id.radio0://拍照
						setSelect(0);
						break;
					case R.id.radio1://作业
						setSelect(1);
						break;
					case R.id.radio2://我的
						setSelect(2);
						break;
				}				
			}
		});
	}

    private boolean mustUpdate = false;
	
	/**
	 * 给控件设置数据
	 */
	@Override
	public void initData() {
		super.initData();
		checkDeviceVersion("isNotClick");//进入主页 进行版本检查
		// fm is assigned here, before setSelect(0) needs it; the first tab is always shown first,
		// and later routing can switch away from it.
		fm = getSupportFragmentManager();
		setSelect(0);//设置第一页
		// A nonzero reward extra, e.g. 5.0, opens the reward screen for a result, passing along
		// the task type, title and description.
		if (reward != 0.0f) {
			Intent intent = new Intent(this, RegisterRewardActivity.class);
			intent.putExtra("reward", reward);
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			intent.putExtra("description", description);
			startActivityForResult(intent, REQUEST_REWARD);
		}
		BaseApp.mApp.isStarted = true;//设置应用程序已启动
		 
		// Push routing runs after the first tab is shown, so a push key can move the user to
		// another tab or screen.
		getIntentValues();
	}



	/**
	 * 推送传递来的值的处理
	 */
	private void getIntentValues() {
		// Does nothing unless a PUSHKEY extra is present; a key not matched below also does
		// nothing.
		if(getIntent().getExtras() != null && getIntent().getStringExtra("PUSHKEY") != null){
			String key = getIntent().getStringExtra("PUSHKEY");
			switch (key) {
				//我的通知
				case "gonews":
					// setChecked only fires the listener when the checked button changes, so the
					// explicit setSelect(2) makes sure the My fragment is shown even if it was
					// already checked.
					myRb.setChecked(true);
					setSelect(2);
					String id = getIntent().getStringExtra("id");
					Intent intent = new Intent(this, NewsDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					break;
				//我的订单
				case "goorder":
					myRb.setChecked(true);
					setSelect(2);
					String orderId = getIntent().getStringExtra("id");
					Intent orderIntent = new Intent(this, OrderDetailActivity.class);
					// Only a decimal integer "id" names an order; without one the My tab stays.
					try {
						// A missing id also lands in the catch, since Integer.valueOf throws
						// NumberFormatException for null.
						orderIntent.putExtra("id", Integer.valueOf(orderId));
					} catch (NumberFormatException e) {
						break;
					}
					startActivity(orderIntent);
					break;
				//任务页面
				case "gototask":
					taskRb.setChecked(true);
					setSelect(1);
					break;
				case "goMytask":
					taskRb.setChecked(true);
					setSelect(1);
					Intent myTaskIntent = new Intent(this, MyTask.class);
					startActivity(myTaskIntent);
					break;
				case "goWeb":
					String url = getIntent().getStringExtra("url");
					Intent webIntent = new Intent(this, AWebActivity.class);
					webIntent.putExtra("mUrl", url);
					startActivity(webIntent);
					break;
			}
		}
	}

	@Override
	public int checkCallingOrSelfPermission(String permission) {
		return super.checkCallingOrSelfPermission(permission);
	}

	//友盟统计
	@Override
	protected void onUmengResume() {
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onUmengPause() {
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK from the reward request; checking the task button then shows the
		// task fragment through the group listener.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case REQUEST_REWARD:
					taskRb.setChecked(true);
					break;
				default:
					break;
			}
		}
	}
	/**
	 *    
	 * 方法 名称：setSelect 功能描述：选择要显示的fragment 输入参数：int i 返回类型：void
	 */
	private void setSelect(int i) {

		// 开启一个fragment事务
		transaction = fm.beginTransaction();

		// Every fragment created so far is hidden first, so after commit only the chosen one is
		// visible; each is added once and only shown later, which keeps its state between tab
		// switches.
		hideFragment();// 隐藏Fragment

		// 替换当前的布局到选择的Fragmentt里
		switch (i) {
			case 0:
				if (mFirstFragment == null) {
					mFirstFragment = new FirstFragment();
					transaction.add(R.id.fragment_container, mFirstFragment);
				} else {
					transaction.show(mFirstFragment);
				}
				break;
			case 1:
				if (mTaskFragment == null) {
					mTaskFragment = new TaskFragment();
					transaction.add(R.id.fragment_container, mTaskFragment);
				} else {
					transaction.show(mTaskFragment);
				}
				// Called every time the task tab is picked, including the first time, when the
				// fragment's add has not been committed yet.
				mTaskFragment.setUserVisibleHint(true);
				break;
			case 2:
				if (mMyFragment == null) {
					mMyFragment = new MyFragment();
					transaction.add(R.id.fragment_container, mMyFragment);
				} else {
					transaction.show(mMyFragment);
				}
				break;
		}
		// 提交事务
		transaction.commit();

	}

	/**
	 *      
	 * 方法 名称：hideFragment 功能描述：隐藏Fragment 返回类型：void
	 */
	private void hideFragment() {
		// Fragments that were never created are skipped, because a transaction cannot hide a null
		// fragment.
		if (mFirstFragment != null) {
			transaction.hide(mFirstFragment);
		}
		if (mTaskFragment != null) {
			transaction.hide(mTaskFragment);
		}
		if (mMyFragment != null) {
			transaction.hide(mMyFragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the user's balance on every resume, but only while logged in.
		if(UserUtil.isLogin(this)){
			UserUtil.getUserMoney();
		}
	}

	/**
	 * 监听按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is handed to the double-click helper with a 2000 ms window, and the helper
		// decides whether to exit; returning true consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// 需要进行连续点击两下才退出
			ExitDoubleClick.getInstance(this).doDoubleClick(2000, null);
		}else if(mustUpdate){
			finish();
			mustUpdate = false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
