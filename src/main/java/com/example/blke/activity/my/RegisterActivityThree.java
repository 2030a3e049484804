/*
 * Final registration step: checks a password typed twice plus an optional invite value, then posts
 * the phone number and code received from the previous screen with an MD5 hash of the password. On
 * success it opens MainActivity with the reward details and returns RESULT_OK before finishing.
 * onClick runs filter before doPost, so pass is set from the first password field whenever the
 * request is built. A press outside the focused EditText hides the soft keyboard.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserRegisterApi;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.MD5;
import com.example.blke.util.message.MessageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivityThree extends BaseActivity implements View.OnClickListener  {
    private TextView btn;
    private EditText editInvite,editPasswd,editPasswdTwo;
    /**
     * Filled by filter and read by doPost, which hashes it before building the request.
     */
    private String pass;
    private String code;
    private String tel;
    private String uniqueId;
    private String deviceVersion;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_third);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        code = intent.getStringExtra("code");
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("设置密码");
        btn = (TextView) findViewById(R.id.register_three_next_btn);
        editInvite = (EditText) findViewById(R.id.register_three_invite_edit);
        editPasswd = (EditText) findViewById(R.id.register_three_passworld_edit);
        editPasswdTwo = (EditText) findViewById(R.id.register_three_passworld_two_edit);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        uniqueId = DeviceUtil.getDeviceId(BaseApp.mApp);
        deviceVersion = Build.VERSION.RELEASE;
    }

    /**
     * Returns true only when the first field is non-empty, both fields match exactly, and the
     * password has at least six characters including a letter and a digit; each failed check shows
     * its own message and returns false.
     */
    private boolean filter() {
        boolean valid = false;
        if (TextUtils.isEmpty(editPasswd.getText())) {
            showMsg("请设置包含字母和数字的密码");
        } else {
            pass = editPasswd.getText().toString();
            String pass2 = editPasswdTwo.getText().toString();
            if(!pass2.equals(pass)){
                showMsg("两次输入的密码不相同，请重新输入");
            }else{
                // The two alternatives let find() succeed when a letter appears anywhere before a
                // digit or a digit anywhere before a letter, so any string with at least one of
                // each matches: "abc123" and "12345a" pass, "abcdef" fails.
                String regex = ".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]" ;
                Pattern p1 = Pattern.compile(regex);
                Matcher matcher = p1.matcher(pass);
                // Length is checked in the same condition, so "a1b2c" matches the pattern but is
                // still rejected for having five characters.
                if(!matcher.find() || pass.length()<6){
                    MessageUtil.showMsg("请设置包含字母和数字的密码");
                }else{
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * The invite text is trimmed and may be empty. The callback closes the loading dialog opened
     * in onClick. On error it does nothing else, so the user can press the button again.
     */
    private void doPost() {
        final UserRegisterApi userRegisterApi = new UserRegisterApi(RegisterActivityThree.this, tel,code, MD5.md5(pass),editInvite.getText().toString().trim());

        DortetecHTTPManager.getInstance().register(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                dismissLoadingDialog();
                if (request.getError() == null) {
                    LogUtil.e(TAG, request.getResponseString());

                    // The reward fields are read from the register result held by the same api
                    // object passed to register.
                    Intent intent=new Intent(RegisterActivityThree.this, MainActivity.class);
                    intent.putExtra("isRegist", true);
                    intent.putExtra("reward", userRegisterApi.getRegistResult().reward);
                    intent.putExtra("type", userRegisterApi.getRegistResult().type);
                    intent.putExtra("title", userRegisterApi.getRegistResult().title);
                    intent.putExtra("description", userRegisterApi.getRegistResult().description);
                    RegisterActivityThree.this.startActivity(intent);
                    // RESULT_OK lets RegisterActivityTwo, which started this screen for a result,
                    // finish as well.
                    RegisterActivityThree.this.setResult(RESULT_OK);
                    RegisterActivityThree.this.finish();
                }
            }
        }, userRegisterApi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_three_next_btn:
                if (filter()) {
                    showLoadingDialog();
                    doPost();
                }
                break;
        }
    }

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
     * Uses strict bounds, so a press exactly on an edge counts as outside. Example: a view at
     * (40,200) sized 300x80 spans x 40–340 and y 200–280, so a touch at (100,300) returns true.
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
