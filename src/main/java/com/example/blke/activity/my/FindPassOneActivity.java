/*
 * First step of password recovery. Pressing next validates the trimmed phone number, shows a
 * loading dialog and requests a code. When the reply succeeds, the second step opens for a result.
 * A RESULT_OK from that step is passed up to this screen's caller, and this screen then closes.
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
 * 找回密码第一步：填写手机号并发送验证码
 */
public class FindPassOneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEt;
    private TextView nextBtn;
    /**
     * Set by filterPhone and read by doSendCode, so validation must run before sending.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pass_first);
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("找回密码");
        phoneEt = (EditText) findViewById(R.id.phone_et);
        nextBtn = (TextView) findViewById(R.id.next_btn);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextBtn.setOnClickListener(this);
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
        // The copy fixes the number for this request, so the number handed to step two is the one
        // the code was sent to.
        final String tel = phone;
        // Sends type "2"; the registration flow sends "1" instead.
        UserSendCodeApi userSendCodeApi = new UserSendCodeApi(this, tel, "2");
        DortetecHTTPManager.getInstance().sendCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The dialog closes whether or not the request failed; on failure nothing else
                // happens here, and the user can press next again.
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());
                    Intent intent = new Intent(FindPassOneActivity.this, FindPassTwoActivity.class);
                    intent.putExtra("tel", tel);
                    startActivityForResult(intent, 1);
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of step two, leaves this screen open.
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
