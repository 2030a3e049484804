/*
 * Shows the wallet balance and runs a top-up flow. The user picks a preset or typed amount and one
 * of two payment options. AccountPresenter validates the amount and starts payment. The payment
 * result arrives as a WxPayResultEvent; on success AccountHelper's listener is notified. A
 * separate UpdateUserMoneyEvent redraws the balance and saves it in the app's key-value store.
 * When opened as a newbie task, the back button and back key go to MainActivity instead of simply
 * closing.
 */
package com.example.blke.activity.my.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.my.account.presenter.AccountContract;
import com.example.blke.activity.my.account.presenter.AccountPresenter;
import com.example.blke.activity.my.account.adapter.AccountAdapter;
import com.example.blke.activity.my.account.view.AccountView;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.message.MessageUtil;
import com.dortetec.dortetec.wxapi.WxPayResultEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivityNew extends BaseActivity implements View.OnClickListener,AccountView{
    private TextView balanceText;
    GridView amountGrid;
    EditText amountInput;
    private RadioGroup radioGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RelativeLayout firstOption;
    private RelativeLayout secondOption;
    AccountAdapter adapter;
    private TextView submitButton;
    AlertDialog dialog;
    private RelativeLayout headerLayout;
    LinearLayout amountLayout;
    private boolean newbieTask;
    private boolean isPayActivity;
    /**
     * Five preset top-up amounts in ascending order.
     */
    float[] presetAmounts={5f, 10f,30f, 50f,100f};
    /**
     * The selected amount text and index start empty and -1, and are both passed to
     * presenter.checkAmount on submit; the code that changes them is not in this class.
     */
    String selectedAmount="";
    AccountContract presenter;
    int selectedIndex=-1;
    public final int modeFirst=1;
    public final int modeSecond=2;
    /**
     * Starts at modeFirst, one of the two mode constants declared just above.
     */
    private  int state=modeFirst;
    InputMethodManager inputMethodManager;
    @Override
    public void showLoading() {
        // Made non-cancelable so the back key cannot dismiss the dialog while the presenter is
        // working.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Both extras default to false when the launching intent does not carry them.
        newbieTask=getIntent().getBooleanExtra("newbie_task",false);
        isPayActivity=getIntent().getBooleanExtra("isPayActivity",false);
    }

    @Override
    public void initData() {
        super.initData();
        presenter=new AccountPresenter(this,this);
        presenter.loadData();
        // The pay-activity flag reaches the presenter only after loadData has been called, not
        // before.
        presenter.setPayActivity(isPayActivity);
    }

    @Override
    public void initListener() {
        // In a newbie task, the base back listener is replaced rather than added to, so the base
        // initListener is skipped entirely in that case.
        if(newbieTask) navBackTv.setOnClickListener(new NewbieBackListener(this));
        else super.initListener();
        navRightTv.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        // AccountHelper holds this listener; AccountHelper.notifyListener is called after a
        // successful payment result.
        AccountHelper.setListener(new AccountListener(this));
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        radioGroup.setOnCheckedChangeListener(new PayWayCheckedListener(this));
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("");
        navBackTv.setVisibility(View.VISIBLE);
        navRightTv.setText("");
        headerLayout=(RelativeLayout) findViewById(R.id.header_layout);
        balanceText= (TextView) findViewById(R.id._account_text);
        amountGrid= (GridView) findViewById(R.id._amount_grid);
        amountLayout= (LinearLayout) findViewById(R.id._amount_layout);
        amountInput= (EditText) findViewById(R.id.amount_input);
        radioGroup= (RadioGroup) findViewById(R.id.pay_way_group);
        firstRadio= (RadioButton) findViewById(R.id.first_radio);
        secondRadio= (RadioButton) findViewById(R.id.second_radio);
        firstOption= (RelativeLayout) findViewById(R.id._first_account_option);
        secondOption= (RelativeLayout) findViewById(R.id._second_account_option);
        submitButton= (TextView) findViewById(R.id.submit_button);
        inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_right_tv:
                MobclickAgent.onEvent(this, "wallet_exchange");
                presenter.openExchange();
                break;
            case R.id.header_layout:
                presenter.openDetail();
                break;
            case R.id._first_account_option:
                firstRadio.setChecked(true);
                break;
            case R.id._second_account_option:
                secondRadio.setChecked(true);
                break;
            case R.id.submit_button:
                // paying records whether the first payment option was chosen at submit time; it is
                // reset to false by every WxPayResultEvent.
                if(firstRadio.isChecked()) paying=true;
                else paying=false;
                // pay runs only if checkAmount accepts the current amount and index; when it
                // rejects them, the click does nothing further here.
                if(presenter.checkAmount(selectedAmount,selectedIndex))
                    presenter.pay();

                break;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_new);
        // amountGrid must already be assigned by initUi at this point, or setAdapter throws.
        adapter=new AccountAdapter(this);
        amountGrid.setAdapter(adapter);
        // Built once and reused; it is dismissed whenever a payment result arrives.
        dialog=new AlertDialog.Builder(this).setMessage("").setPositiveButton("", new DialogConfirmListener(this)).create();
    }
    final void goToMain() {
        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it; the action extra 1 is read by MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", 1);
        startActivity(intent);
    }
    boolean paying=false;
    public void onEventMainThread(WxPayResultEvent event){
        // paying and the dialog are reset before the null checks, so even an empty event clears
        // them.
        paying=false;
        dialog.dismiss();
        if(event!=null&&event.getResponseData()!=null) {
            switch (event.getResponseData().errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only ERR_OK notifies the account listener; communication errors, user cancel
                    // and every other code only show a message, and the last of these uses
                    // TYPE_FAILED.
                    AccountHelper.notifyListener();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    MessageUtil.showMsg("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MessageUtil.showMsg("");
                    break;
                default:
                    MessageUtil.showMsg("", MessageUtil.TYPE_FAILED);
            }
        }
    }
    public void onEventMainThread(UpdateUserMoneyEvent balanceEvent) {
        // The balance is turned into text, and its first character is drawn at 14dp while the rest
        // is drawn at 24dp. For example, "12.5" shows "1" small and "2.5" large.
        String s = "" + balanceEvent.getMoney();
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 14f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 24f)), 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(ss);
        // The balance is also saved under "user_money" and committed, so other screens can read
        // the last known value.
        BaseApp.mApp.getKv().put("user_money", balanceEvent.getMoney()).commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In a newbie task the back key opens MainActivity and returns true, so the default finish
        // never runs.
        if(newbieTask && keyCode == KeyEvent.KEYCODE_BACK) {
            goToMain();
            return true;
        }
        else
            return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The Handler is created on the main thread, so RestartTask runs there 500 ms after the
        // activity comes back to the foreground.
        new Handler().postDelayed(new RestartTask(this), 500);
    }
}
