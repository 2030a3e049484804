/*
 * Second step of password recovery: it shows the number from the "tel" extra, runs a 45-second
 * resend countdown and verifies the entered code with the server. In the countdown, toChangeTime
 * posts a delayed Runnable that sends CHANGE_TIME, and the Handler decrements time, updates sendTv
 * and calls toChangeTime again. The field time is shared by that timer and both network callbacks.
 * A verified code opens FindPassThreeActivity with request code 1, and a RESULT_OK from it is
 * passed up to this activity's caller. A touch outside a focused EditText hides the soft keyboard.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.network.realizeapi.UserVersionCodeApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

public class FindPassTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCodeEdit;
    private TextView mPhoneNum;
    private TextView nextButton;
    private TextView sendTv;
    private String tel;
    private boolean codeSended;

    private final int CHANGE_TIME = 2;
    private final int CHAGE_SUCCESS = 1;
    private int time = 45;

    /**
     * Created along with the activity, so it binds to the main thread's Looper and may update
     * sendTv directly; messages other than CHANGE_TIME are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_TIME:
                    LogUtil.i(TAG, "----time:" + time);
                    time--;
                    sendTv.setText(time + "秒");
                    toChangeTime();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrieve_password_two);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        tel = getIntent().getStringExtra("tel");
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("找回密码");

        mCodeEdit = (EditText) findViewById(R.id.code_et);
        mPhoneNum = (TextView) findViewById(R.id.retrieve_two_phone);
        nextButton = (TextView) findViewById(R.id.next_btn);
        sendTv = (TextView) findViewById(R.id.send_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextButton.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mPhoneNum.setText(tel + "的手机，并播报验证码");
        toChangeTime();
    }

    /**
     * A call with time above zero schedules one tick a second later, marks the code as sent and
     * disables sendTv. At zero it ends the chain, enables sendTv and replaces the "0秒" text the
     * Handler just set. Starting from 45, ticks show 44, 43 … 0, so the button returns after about
     * 45 seconds.
     */
    private void toChangeTime() {
        if (time > 0) {
            codeSended = true;
            sendTv.setEnabled(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CHANGE_TIME);
                }

            }, 1000);
        } else {
            sendTv.setEnabled(true);
            sendTv.setText("重发验证码");
        }
    }

    /**
     * 提交验证码前的数据检验工作
     */
    private boolean filter() {
        boolean valid = false;

        if (!codeSended) {
            showMsg("验证码已经过期，请重新获取");
        } else if (!StringUtil.isNotEmpty(mCodeEdit.getText().toString().trim())) {
            showMsg("验证码错误，请重新输入");
        } else {
            valid = true;
        }
        return valid;
    }

    private void doPost() {
        // The same "2" is passed to UserSendCodeApi in sendCode.
        UserVersionCodeApi userVersionCodeApi = new UserVersionCodeApi(tel, "2", mCodeEdit.getText().toString().trim());
        DortetecHTTPManager.getInstance().versionCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqRequest) {
                dismissLoadingDialog();
                if (lqRequest.getError() == null) {
                    LogUtil.e(TAG, lqRequest.getResponseString());

                    // Setting time to 1 makes the next tick reach zero, which stops the countdown
                    // and re-enables the resend button instead of running out the remaining
                    // seconds.
                    time = 1;
                    Intent intent = new Intent(FindPassTwoActivity.this, FindPassThreeActivity.class);
                    intent.putExtra("code", mCodeEdit.getText().toString().trim());
                    intent.putExtra("tel", tel);
                    startActivityForResult(intent, 1);
                }
            }
        }, userVersionCodeApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_tv:
                showLoadingDialog();
                sendCode();
                break;
            case R.id.next_btn:
                if (filter()) {
                    showLoadingDialog();
                    doPost();
                }
                break;
        }
    }

    private void sendCode() {
        UserSendCodeApi userSendCodeApi = new UserSendCodeApi(this, tel, "2");
        DortetecHTTPManager.getInstance().sendCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqRequest) {
                dismissLoadingDialog();
                if (lqRequest.getError() == null) {
                    LogUtil.e(TAG, lqRequest.getResponseString());

                    // Only a successful send restarts the countdown from 45; on an error the
                    // dialog closes and sendTv keeps its current state and text.
                    time = 45;
                    sendTv.setText(time + "秒");
                    toChangeTime();
                }
            }
        }, userSendCodeApi);
    }

    /**
     * 监听屏幕点击，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only ACTION_DOWN, and every event still goes through super so the touched view
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the focused view's box in window coordinates, using strict
        // inequalities so edge points count as outside. For an EditText at left 40, top 300, 600
        // wide and 100 high, a touch at (100, 350) returns false and keeps the keyboard, while
        // (100, 450) returns true. A null or non-EditText view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
