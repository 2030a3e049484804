/*
 * Lets the user exchange a code for account value, with a confirmation code that the presenter
 * supplies. The presenter is created in initData and asks for a confirmation code straight away.
 * It returns that code through showCode, which stores it in sentCode and puts it on the code
 * button. On submit, the two inputs are checked locally, and only then are they handed back to the
 * presenter's exchange call.
 */
package com.example.blke.activity.my.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.activity.my.account.presenter.ExchangeContract;
import com.example.blke.activity.my.account.presenter.ExchangePresenter;
import com.example.blke.activity.my.account.view.ExchangeView;
import com.example.blke.base.BaseActivity;
import com.example.blke.util.StringUtil;
import com.example.blke.util.message.MessageUtil;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener,ExchangeView {

    private EditText exchangeCodeInput;
    /**
     * Last code received through showCode; stays null until the presenter delivers one, and is
     * compared with the confirm input on submit.
     */
    private String sentCode;
    private EditText confirmInput;
    private ExchangeContract presenter;
    private TextView submitButton;
    TextView codeButton;

    @Override
    public void showCode(String code) {
        sentCode = code;
        // View.post queues the text change on the UI thread's message queue, so showCode may be
        // called from a background callback without touching the view directly.
        codeButton.post(new SetTextTask(this, code));
    }

    @Override
    public void initData() {
        super.initData();
        presenter=new ExchangePresenter(this,this);
        // A code is requested as soon as the presenter exists; tapping the code button repeats the
        // same request.
        presenter.requestCode();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both buttons must already be assigned by initUi here, or these calls throw a
        // NullPointerException.
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("");
        navBackTv.setVisibility(View.VISIBLE);
        exchangeCodeInput= (EditText) findViewById(R.id._exchange_amount_input);
        confirmInput= (EditText) findViewById(R.id._exchange_confirm_input);
        codeButton= (TextView) findViewById(R.id._exchange_code_button);
        submitButton= (TextView) findViewById(R.id._exchange_submit_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id._exchange_code_button:
                presenter.requestCode();
                break;
            case R.id._exchange_submit_button:
                // Checks run in order: amount empty, confirm empty, confirm differs from the
                // received code; the first failure shows a message and stops the exchange.
                if(!StringUtil.isNotEmpty(exchangeCodeInput.getText().toString())){
                    MessageUtil.showMsg("");
                }
                else if(!StringUtil.isNotEmpty(confirmInput.getText().toString())){
                    MessageUtil.showMsg("");
                }
                else if(StringUtil.isNotEmpty(sentCode)&&!sentCode.equals(confirmInput.getText().toString())){
                    MessageUtil.showMsg("");
                }
                else presenter.exchange(exchangeCodeInput.getText().toString(), confirmInput.getText().toString());
                break;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
    }
}
