/*
 * First step of registration. Pressing next validates the trimmed phone number, shows a loading
 * dialog and requests a code with type "1". On success, the second step opens for a result. The
 * login link also opens for a result. A RESULT_OK from either screen closes this page.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserSendCodeApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

/**
 * 注册第一步：填写手机号并发送验证码
 */
public class RegisterActivityOne extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private TextView nextBtn, loginTv;
    /**
     * Set by filterPhone and read by doSendCode, so validation must run before sending.
     */
    private String phone;

    /**
     * Request codes that tell apart the two screens whose result this page waits for.
     */
    private final int REQUEST_REGISTER = 1;
    private final int REQUEST_LOGIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_first);
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("注册");
        phoneEt = (EditText) findViewById(R.id.phone_et);
        nextBtn = (TextView) findViewById(R.id.next_btn);
        loginTv = (TextView) findViewById(R.id.login_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextBtn.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    /**
     * Empty input and malformed input get different messages; the result is true only when both
     * checks pass.
     */
    private boolean filterPhone() {
        boolean valid = false;
        phone = phoneEt.getText().toString().trim();
        if (!StringUtil.isNotEmpty(phone)) {
            showMsg("手机号填写不正确");
        } else if (!StringUtil.isPhoneNo(phone)) {
            showMsg("手机号格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }

    private void doSendCode() {
        // The copy fixes the number sent to step two as the one that received the code.
        final String tel = phone;
        UserSendCodeApi userSendCodeApi = new UserSendCodeApi(this, tel, "1");
        DortetecHTTPManager.getInstance().sendCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The dialog closes on both outcomes; a failed request leaves the page as it is,
                // ready for another attempt.
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());
                    Intent intent = new Intent(RegisterActivityOne.this, RegisterActivityTwo.class);
                    intent.putExtra("tel", tel);
                    startActivityForResult(intent, REQUEST_REGISTER);
                }
            }
        }, userSendCodeApi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                if (filterPhone()) {
                    showLoadingDialog();
                    doSendCode();
                }
                break;
            case R.id.login_tv:
                // Login opens for a result so that a successful login also closes this page.
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册完成或登录成功后关闭本页
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGISTER:
                case REQUEST_LOGIN:
                    // No result is set here, so this page's own caller receives the default.
                    finish();
                    break;
            }
        }
    }
}
