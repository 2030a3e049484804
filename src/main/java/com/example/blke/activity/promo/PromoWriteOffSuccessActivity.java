/*
 * Confirmation screen shown after a coupon code is entered: its confirm button returns RESULT_OK,
 * and the top navigation view is wired to a BackClickListener.
 */
package com.example.blke.activity.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;

/**
 * 优惠券核销成功提示页
 */
public class PromoWriteOffSuccessActivity extends BaseActivity implements View.OnClickListener{

    private TextView confirmButton;

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
        findViewById(R.id.nav_top_v).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initUi() {
        super.initUi();
        confirmButton = (TextView) findViewById(R.id.success_confirm);
        navTitleTv.setText("");
        findViewById(R.id.nav_top_v).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968637);

    }

    /**
     * RESULT_OK tells PromoWriteOffActivity, which started this screen with request code 1, to
     * finish as well, so both screens close together.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.success_confirm:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
