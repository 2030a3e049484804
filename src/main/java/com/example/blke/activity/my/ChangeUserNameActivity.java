/*
 * Lets the user rename their account. The button passes the text field to setName, which checks it
 * against three rules in turn. Only input that passes all of them shows the loading dialog and
 * goes to modifyUser for the server request. A successful reply closes the screen; on an error the
 * dialog is dismissed and the screen stays open so the user can try again.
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
import com.example.blke.network.realizeapi.UserUpdateUserName;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

public class ChangeUserNameActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView changeNameBtn;
    private EditText changeNameEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_name_change);
    }

    @Override
    public void doConfig() {
        super.doConfig();
        isUseEventBus = true;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("修改用户名");

        changeNameBtn = (TextView) findViewById(R.id.change_name_btn);
        changeNameEdit = (EditText) findViewById(R.id.change_name_edit);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        changeNameBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_name_btn:
                setName(changeNameEdit.getText().toString());
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own message: empty input,
     * text equal to the "oldName" intent extra, then a length outside 2 to 24 inclusive. Length is
     * counted in UTF-16 chars, so "张" (1) is rejected and "张三" (2) is accepted.
     */
    private void setName(String name) {
        if (!StringUtil.isNotEmpty(name)) {
            showMsg("用户名不能为空，请重新输入");
        } else if (getIntent().getStringExtra("oldName").equals(changeNameEdit.getText().toString())) {
            showMsg("新用户名不能与当前用户名相同");
        } else if (changeNameEdit.getText().toString().length() < 2
                || changeNameEdit.getText().toString().length() > 24) {
            showMsg("用户名长度应在2-24个字符之间");
        } else {
            showLoadingDialog();
            modifyUser(changeNameEdit.getText().toString());
        }
    }

    private void modifyUser(String content) {
        UserUpdateUserName userUpdateUserName = new UserUpdateUserName(content);
        DortetecHTTPManager.getInstance().UpdateUserName(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqRequest) {
                // The dialog opened in setName is dismissed on both outcomes, so a failed request
                // does not leave it on screen.
                dismissLoadingDialog();
                if (lqRequest.getError() == null) {
                    finish();
                    LogUtil.e(TAG, lqRequest.getResponseString());
                }
            }
        }, userUpdateUserName);
    }
}
