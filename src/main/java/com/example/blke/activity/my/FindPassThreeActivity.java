/*
 * Final step of password recovery. It takes the phone number and verification code passed in as
 * the "tel" and "code" extras and checks the new password in filter. It then sends phone, code and
 * the MD5 hash of the password to the reset request. On success it sets RESULT_OK before
 * finishing, which FindPassTwoActivity's onActivityResult picks up under request code 1 so that it
 * closes too.
 */
package com.example.blke.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserResetPwdApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.data.MD5;
import com.example.blke.util.message.MessageUtil;

import java.util.regex.Pattern;

public class FindPassThreeActivity extends BaseActivity implements View.OnClickListener {

    private EditText password2Et;
    private TextView nextBtn;
    private String phone;
    private String code;
    private String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retrieve_password_three);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();

        phone = getIntent().getStringExtra("tel");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("找回密码");
        navBackTv.setVisibility(View.VISIBLE);

        password2Et = (EditText) findViewById(R.id.password2_et);
        nextBtn = (TextView) findViewById(R.id.next_btn);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Also stores the text in pass, which doPost hashes, so filter must run before doPost. The
     * pattern finds a letter followed anywhere later by a digit, or a digit followed later by a
     * letter, and a six-character minimum applies as well. So "abc123" and "1a2b3c" pass, "123456"
     * fails for lack of a letter, and "a1b2" fails on length.
     */
    private boolean filter() {
        boolean valid = false;

        pass = password2Et.getText().toString();
        if (!StringUtil.isNotEmpty(pass)) {
            showMsg("请设置包含字母和数字的密码");
        } else if (!Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]").matcher(pass).find() || pass.length() < 6) {
            MessageUtil.showMsg("请设置包含字母和数字的密码");
        } else {
            valid = true;
        }
        return valid;
    }

    private void doPost() {
        UserResetPwdApi userResetPwdApi = new UserResetPwdApi(phone, code, MD5.md5(pass));
        DortetecHTTPManager.getInstance().resetPwd(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqRequest) {
                // Dismissed on both outcomes; on an error the activity stays open with no result
                // set.
                dismissLoadingDialog();
                if (lqRequest.getError() == null) {
                    LogUtil.e(TAG, lqRequest.getResponseString());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, userResetPwdApi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                if (filter()) {
                    showLoadingDialog();
                    doPost();
                }
                break;
        }
    }
}
