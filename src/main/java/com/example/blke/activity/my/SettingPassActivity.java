/*
 * Screen for changing the account password: the user types the current password and the new one
 * twice, then taps next_btn. onClick runs filter, which reads the three fields into pass, pass2
 * and pass3 and shows a prompt for the first check that fails. Only when filter returns true are
 * the loading dialog and doPost started, so doPost relies on those fields having just been filled.
 * A successful reply is broadcast as an EventBus event and is not handled on this screen.
 */
package com.example.blke.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.JsonHandlerErrorEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserUpdatePwdApi;
import com.example.blke.util.StringUtil;
import com.example.blke.util.data.MD5;
import com.example.blke.util.message.MessageUtil;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class SettingPassActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEt;
    private EditText password2Et;
    private EditText password3Et;

    private TextView nextBtn;

    /**
     * Filled by filter: pass is the current password, pass2 the new password and pass3 its repeat;
     * doPost sends pass and pass2.
     */
    private String pass;
    private String pass2;
    private String pass3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_pass_v);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("修改密码");
        // These lookups rely on the layout from onCreate already being set when initUi runs.
        passwordEt = (EditText) findViewById(R.id.password_et);
        password2Et = (EditText) findViewById(R.id.password2_et);
        password3Et = (EditText) findViewById(R.id.password3_et);
        nextBtn = (TextView) findViewById(R.id.next_btn);

    }

    @Override
    public void initListener() {
        super.initListener();
        nextBtn.setOnClickListener(this);
    }

    /**
     * Returns true only when every check passes, tested in this order: current password not empty,
     * new password not empty, new password matches the letter/digit pattern with at least 6
     * characters, repeat not empty, repeat equal to the new password. Only the first failure is
     * shown to the user.
     */
    private boolean filter() {
        boolean result = false;
        pass = passwordEt.getText().toString();
        if(!StringUtil.isNotEmpty(pass)){
            showMsg("请设置包含字母和数字的新密码");
        }else {
            pass2 = password2Et.getText().toString();
            pass3 = password3Et.getText().toString();
            // The pattern is searched with find and needs a letter followed later by a digit, or a
            // digit followed later by a letter, so "abc123" and "1a2b3c" pass while "abcdef"
            // fails.
            if(!StringUtil.isNotEmpty(pass2)){
                showMsg("请设置包含字母和数字的新密码");
            }else if(!(Pattern.compile(".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]").matcher(pass2).find() && pass2.length() >= 6)){
                // new password must contain letters and digits and be at least 6 characters
                MessageUtil.showMsg("请设置包含字母和数字的新密码");
            }else if(!StringUtil.isNotEmpty(pass3)){
                showMsg("请设置包含字母和数字的密码");
            }else if(!pass2.equals(pass3)){
                showMsg("两次输入的新密码不相同，请重新输入");
            }else {
                result = true;
            }
        }

        return result;
    }

    private void doPost(){

        // Both passwords are sent as MD5 digests rather than as typed, the current one first and
        // the new one second.
        UserUpdatePwdApi userUpdatePwdApi = new UserUpdatePwdApi(MD5.md5(pass),MD5.md5(pass2));
        DortetecHTTPManager.getInstance().updatePwd(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // The dialog opened in onClick is closed on every reply; an error needs no further
                // handling here.
                dismissLoadingDialog();
                if(lqBaseRequest.getError() == null ){
                    // Success is announced on the default EventBus with the tag "changepassword",
                    // for whichever subscriber reacts to it.
                    EventBus.getDefault().post(new JsonHandlerErrorEvent("changepassword"));
                }
            }
        }, userUpdatePwdApi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (filter()) {
                    showLoadingDialog();
                    doPost();
                }
                break;
            default:
                break;
        }

    }

}
