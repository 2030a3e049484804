/*
 * Middle registration step: shows the phone number from the first screen, runs a 45-second
 * countdown before offering a resend, and checks the entered code with the server. A Handler
 * message drives the countdown one second at a time through toChangeTime. The shared time field
 * lets other paths shorten or restart it. After a successful check it opens RegisterActivityThree
 * for a result and finishes with RESULT_OK when that screen succeeds, so the chain closes
 * together. Presses outside the focused EditText hide the keyboard, as on the password screen.
 */
package com.example.blke.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class RegisterActivityTwo extends BaseActivity implements View.OnClickListener {
    private TextView mPhoneNum, mNextBtn, mTime;
    private EditText mCodeEdit;

    private View showTimeV,reSendTv;

    private String tel;
    /**
     * CHANGE_TIME is the message what for a countdown tick; REQUEST_REGISTER tags the result
     * coming back from the password screen.
     */
    private final int CHANGE_TIME = 2;
    private final int REQUEST_REGISTER = 1;
    /**
     * Seconds left; the handler decrements before displaying, so the first label shown after one
     * second is "(44s)".
     */
    private int time = 45;//点击后默认等待时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_second);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("语音验证");
        showTimeV = findViewById(R.id.show_time_v);
        mTime = (TextView) findViewById(R.id.register_gone_time);
        mPhoneNum = (TextView) findViewById(R.id.register_two_phone);
        mNextBtn = (TextView) findViewById(R.id.register_next_btn);
        mCodeEdit = (EditText) findViewById(R.id.register_code_edit);
        reSendTv = findViewById(R.id.re_send_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextBtn.setOnClickListener(this);
        reSendTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mPhoneNum.setText(tel + "的手机，并播报验证码");
        toChangeTime();
    }

    /**
     * Each CHANGE_TIME message lowers time by one, shows it, and calls toChangeTime to schedule
     * the next tick, so the loop keeps itself going until time reaches zero.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_TIME:
                    LogUtil.i(TAG, "----time:" + time);
                    time--;
                    mTime.setText("(" + time + "s)");
                    toChangeTime();
                    break;
            }

        }
    };

    /**
     * While time is positive, posts a one-second delayed runnable that sends the next tick
     * message. At zero it hides the countdown view and shows the resend view. Starting from 45
     * this takes 45 ticks, about 45 seconds.
     */
    private void toChangeTime() {
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CHANGE_TIME);
                }
            }, 1000);
        } else {
            showTimeV.setVisibility(View.GONE);
            reSendTv.setVisibility(View.VISIBLE);
        }
    }

    private boolean filter() {
        boolean valid = false;
        // Only emptiness of the trimmed code is checked here; whether it is correct is decided by
        // the server.
        if (!StringUtil.isNotEmpty(mCodeEdit.getText().toString().trim())) {
            showMsg("请输入正确验证码");
        } else {
            valid = true;
        }
        return valid;
    }

    private void doPost() {
        // The code is trimmed here and again when put into the intent, so both carry the same
        // value.
        final UserVersionCodeApi userVersionCodeApi = new UserVersionCodeApi(tel, "1", mCodeEdit.getText().toString().trim());

        DortetecHTTPManager.getInstance().versionCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());
                    // Setting time to 1 makes the next tick decrement it to 0 and end the loop,
                    // swapping the countdown for the resend view within about a second.
                    time = 1;
                    Intent intent = new Intent(RegisterActivityTwo.this, RegisterActivityThree.class);
                    intent.putExtra("code", mCodeEdit.getText().toString().trim());
                    intent.putExtra("tel", tel);
                    // Started for a result so onActivityResult can close this screen once
                    // registration completes.
                    startActivityForResult(intent, REQUEST_REGISTER);
                }
            }
        }, userVersionCodeApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_REGISTER is acted on; if the password screen ends any other
        // way, this one stays open for another try.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGISTER:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_next_btn:
                if (filter()) {
                    showLoadingDialog();
                    doPost();
                }
                break;
            case R.id.re_send_tv:
                // Resending needs confirmation; only the positive button shows the loading dialog
                // and calls sendCode.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("收不到验证码").setMessage("重新发送？")
                        .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingDialog();
                                sendCode();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                break;
        }
    }

    /**
     * Requests a new code for the same number. On success it restores time to 45, resets the
     * label, swaps the resend view back for the countdown and restarts the tick loop. On failure
     * only the dialog is dismissed, so the resend view stays available.
     */
    private void sendCode(){
        UserSendCodeApi api = new UserSendCodeApi(RegisterActivityTwo.this, tel, "1");
        DortetecHTTPManager.getInstance().sendCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());
                    time = 45;
                    mTime.setText("(" + time + "s)");
                    reSendTv.setVisibility(View.GONE);
                    showTimeV.setVisibility(View.VISIBLE);
                    toChangeTime();
                }
            }
        }, api);
    }

    /**
     * Only ACTION_DOWN is inspected, and the event always continues to super so the touched view
     * still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // v is non-null here because isShouldHideInput returns false for a null focus
                // view.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for a non-null focused EditText whose window rectangle does not strictly
     * contain the touch point.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 如果点击的是输入框区域，保留点击EditText事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
