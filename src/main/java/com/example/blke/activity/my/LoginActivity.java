/*
 * Signs the user in with a phone number and password. filter validates and stores both fields,
 * userLogin sends the number and the MD5 hash of the password, and a successful reply becomes an
 * UpdateUserEvent on the default EventBus. onEventMainThread receives that event on the main
 * thread, and setData opens MainActivity and finishes only when the user has a non-empty token.
 * The forgot-password link starts FindPassOneActivity with REQUEST_PASS, and a RESULT_OK coming
 * back is only logged.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.activity.MainActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.JsonHandlerErrorEvent;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserLoginApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.data.MD5;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEt;
    private EditText passwordEt;
    private String username;
    private String password;
    private TextView loginBtn;
    private TextView findPassTv;

    public static final int REQUEST_PASS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v);
    }

    @Override
    public void doConfig() {
        super.doConfig();
        isUseEventBus = true;
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("登录");
        navBackTv.setVisibility(View.VISIBLE);

        usernameEt = (EditText) findViewById(R.id.username_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        findPassTv = (TextView) findViewById(R.id.find_pass_tv);
        loginBtn = (TextView) findViewById(R.id.login_btn);
    }

    @Override
    public void initListener() {
        super.initListener();
        loginBtn.setOnClickListener(this);
        findPassTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.find_pass_tv:
                Intent intent = new Intent(this, FindPassOneActivity.class);
                startActivityForResult(intent, REQUEST_PASS);
                break;
            default:
                break;
        }

    }

    /**
     * Checks stop at the first failure: empty number, a space in it, StringUtil.isPhoneNo
     * rejecting it, empty password, then a password under six characters. username and password
     * are assigned here as the checks pass, and userLogin reads both, so login calls filter first.
     */
    private boolean filter() {
        boolean valid = false;
        if (TextUtils.isEmpty(usernameEt.getText())) {
            showMsg("手机号填写不正确");
        } else {
            username = usernameEt.getText().toString();
            if (username.contains(" ")) {
                showMsg("用户名不能包含空格");
            } else if (!StringUtil.isPhoneNo(username)) {
                showMsg("手机号填写不正确");
            } else if (TextUtils.isEmpty(passwordEt.getText())) {
                showMsg("密码填写不正确");
            } else {
                password = passwordEt.getText().toString();
                if (password.length() < 6) {
                    showMsg("手机号或密码不正确，请重新输入");
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    private void login() {
        if (filter()) {
            showLoadingDialog();
            userLogin();
        }
    }

    private void userLogin() {
        UserLoginApi userLoginApi = new UserLoginApi(this, username, MD5.md5(password));
        DortetecHTTPManager.getInstance().login(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqRequest) {
                dismissLoadingDialog();
                if (lqRequest.getError() == null) {
                    // userLoginApi is captured by the callback, so getMobileUser, read after the
                    // request completes, supplies the user carried by the event.
                    EventBus.getDefault().post(new UpdateUserEvent(userLoginApi.getMobileUser()));
                }
            }
        }, userLoginApi);
    }

    /**
     * EventBus delivers this on the main thread, which setData needs because it starts an activity
     * and finishes this one. Every UpdateUserEvent posted while this activity is subscribed
     * arrives here, not only the one from userLogin.
     */
    public void onEventMainThread(UpdateUserEvent mUpdateUserEvent) {
        LogUtil.e(TAG, "-------有新MobileUser数据");
        setData(mUpdateUserEvent.getMobileUser());
    }

    @Override
    public void onEventMainThread(JsonHandlerErrorEvent mJsonHandlerErrorEvent) {

    }

    private void setData(MobileUser user) {
        // A null user or an empty token leaves the screen as it is; the callback has already
        // dismissed the loading dialog.
        if (user != null && StringUtil.isNotEmpty(user.getToken())) {
            setResult(RESULT_OK);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PASS:
                    LogUtil.e(TAG, "重置密码成功");
                    break;
            }
        }
    }
}
