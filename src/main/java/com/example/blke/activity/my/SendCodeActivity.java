/*
 * Rebinds the user's phone number. It checks a typed 11-character number, requests a code for it,
 * runs a 45-second countdown on the send button, then submits the number and code. Results are
 * broadcast through EventBus rather than returned to the caller. codeSended gates the submit step,
 * so a code must have been requested successfully first. Handler callbacks are cleared in
 * onDestroy so pending ticks stop with the screen.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.JsonHandlerErrorEvent;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.network.realizeapi.UserUpdateTel;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

import de.greenrobot.event.EventBus;

/** 修改绑定手机号码用
 */
public class SendCodeActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneEt,codeEt;

    private TextView nextButton,sendTv;

    /**
     * phone is refreshed by filterPhone on each send click and is the number submitted with the
     * code.
     */
    private String phone,sendPhone,code;

    private final int CHANGE_TIME = 2;
    private int time = 45;//点击后默认等待时间

    /**
     * Set when a countdown starts after a successful send and never reset.
     */
    private boolean codeSended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrieve_password_first);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("换绑手机号");
        navBackTv.setVisibility(View.VISIBLE);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        nextButton = (TextView) findViewById(R.id.next_btn);
        sendTv = (TextView) findViewById(R.id.send_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextButton.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }
    /**
     * Accepts only non-empty trimmed text of exactly 11 characters; the characters themselves are
     * not checked here.
     */
    private boolean filterPhone(){
        boolean valid =false;
        phone = phoneEt.getText().toString().trim();
        if (!StringUtil.isNotEmpty(phone)) {
            showMsg("手机号填写不正确");
        } else if (phone.length() != 11) {
            showMsg("手机号格式不正确");
        } else {
            valid=true;
        }
        return valid;
    }
    /**
     * Each tick decrements time, shows it in seconds on the send button, and schedules the next
     * tick.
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
    /**
     * At zero the send button is re-enabled and relabelled "重发" so another code can be requested.
     */
    private void toChangeTime() {
        if (time > 0) {
            codeSended = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CHANGE_TIME);
                }
            }, 1000);
        } else {
            sendTv.setEnabled(true);
            sendTv.setText("重发");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the delayed runnables and the queued CHANGE_TIME messages, since both go
        // through mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * On success the send button is disabled while counting down from 45, blocking repeat requests
     * until it reaches zero; on failure only the dialog closes.
     */
    private void doSendCode(){
        sendPhone=phone+"";
        UserSendCodeApi userSendCodeApi = new UserSendCodeApi(this, phone, "3");
        DortetecHTTPManager.getInstance().sendCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());
                    time = 45;
                    sendTv.setText(time + "秒");
                    sendTv.setEnabled(false);
                    toChangeTime();
                }
            }
        }, userSendCodeApi);
    }
    private boolean filterCode() {
        boolean valid = false;
        // Without a successful send, the code field is not read and the same message is shown.
        if (!codeSended){
            showMsg("请输入正确的验证码");
        }else{
            code = codeEt.getText().toString().trim();
            if(!StringUtil.isNotEmpty(code)){
                showMsg("请输入正确的验证码");
            }else{
                valid=true;
            }
        }
        return valid;
    }

    private void doCheckCode() {
        // Uses phone as last read by filterPhone, so editing the field after sending, without
        // pressing send again, does not change the submitted number.
        final UserUpdateTel userUpdateTel = new UserUpdateTel(phone,code);
        DortetecHTTPManager.getInstance().updateTel(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                dismissLoadingDialog();
                if (request.getError() == null) {
                    // On success two events are posted: one carrying the user returned by the
                    // update and a "changephone" event. This activity does not finish itself here.
                    EventBus.getDefault().post(new UpdateUserEvent(userUpdateTel.getmMobileUser()));
                    EventBus.getDefault().post(new JsonHandlerErrorEvent("changephone"));
                }
            }
        }, userUpdateTel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_tv:
                if(filterPhone()){
                    showLoadingDialog();
                    doSendCode();
                }
                break;
            case R.id.next_btn:
                if(filterCode()){
                    showLoadingDialog();
                    doCheckCode();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, a RESULT_OK is passed upward and this screen finishes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
