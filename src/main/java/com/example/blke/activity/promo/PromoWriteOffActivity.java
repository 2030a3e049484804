/*
 * Collects a four-digit code on an on-screen keypad for redeeming a coupon. onClick maps a key to
 * its digit, and onDigitPressed fills the next slot image and appends the digit to inputNumber.
 * The fourth digit triggers submitNumber, which opens PromoWriteOffSuccessActivity with request
 * code 1. position counts filled slots from 0 to 4 and stays in step with inputNumber's length,
 * and the delete key steps both back. When the success screen returns RESULT_OK, this screen
 * finishes too.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.util.LogUtil;

/**
 * 优惠券核销
 */
public class PromoWriteOffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of digits entered, from 0 to 4; it is also the index of the next slot image to fill.
     */
    private int position = 0;
    private ImageButton deleteButton;
    private int digit;
    private String inputNumber = "";
    private ImageView[] digitImages = new ImageView[4];
    private Button[] digitButtons = new Button[10];

    /**
     * On the fourth digit position moves to 4 and the code is submitted. Once position is 4,
     * further digits are ignored until one is deleted.
     */
    private void onDigitPressed() {
        if (position < 3) {
            showDigit();
            position++;
        } else if (position == 3) {
            showDigit();
            position++;
            submitNumber();
        }
    }

    private void showDigit() {
        digitImages[position].setBackgroundResource(2130837731);
        inputNumber += digit;
        LogUtil.e("mNumStr", inputNumber);
    }

    private void submitNumber() {
        // The log parses the code as a number, so leading zeros drop, e.g. "0042" logs 42.
        LogUtil.e("data", "" + Integer.valueOf(inputNumber));
        Intent intent = new Intent(this, PromoWriteOffSuccessActivity.class);
        startActivityForResult(intent, 1);
    }

    private void deleteDigit() {
        // At position 0 there is nothing to delete and the call does nothing. Otherwise the last
        // character of inputNumber is removed and the slot just vacated is reset, e.g. position 3
        // with "123" becomes 2 with "12", and slot index 2 is cleared.
        if (position > 0) {
            position--;
            if (inputNumber != null && !inputNumber.equals("")) {
                LogUtil.e("mNumStr", "" + inputNumber.length());
                inputNumber = inputNumber.substring(0, inputNumber.length() - 1);
                LogUtil.e("mNumStr", inputNumber + "2222");
            }
            digitImages[position].setBackgroundResource(2131558439);
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.nav_top_v).setVisibility(View.VISIBLE);
        navTitleTv.setText("");
    }

    @Override
    public void initListener() {
        super.initListener();
        for (Button bt : digitButtons) {
            bt.setOnClickListener(this);
        }
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        digitImages[0] = (ImageView) findViewById(R.id.bin1);
        digitImages[1] = (ImageView) findViewById(R.id.bin2);
        digitImages[2] = (ImageView) findViewById(R.id.bin3);
        digitImages[3] = (ImageView) findViewById(R.id.bin4);

        digitButtons[0] = (Button) findViewById(R.id.shopping_keyboard0);
        digitButtons[1] = (Button) findViewById(R.id.shopping_keyboard1);
        digitButtons[2] = (Button) findViewById(R.id.shopping_keyboard2);
        digitButtons[3] = (Button) findViewById(R.id.shopping_keyboard3);
        digitButtons[4] = (Button) findViewById(R.id.shopping_keyboard4);
        digitButtons[5] = (Button) findViewById(R.id.shopping_keyboard5);
        digitButtons[6] = (Button) findViewById(R.id.shopping_keyboard6);
        digitButtons[7] = (Button) findViewById(R.id.shopping_keyboard7);
        digitButtons[8] = (Button) findViewById(R.id.shopping_keyboard8);
        digitButtons[9] = (Button) findViewById(R.id.shopping_keyboard9);
        deleteButton = (ImageButton) findViewById(R.id.shopping_keyboard_delete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968636);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success screen's confirm button, started with request code 1, returns RESULT_OK
        // here, and it closes this screen as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // digit is reset on every click. Each case falls through to the ones below it, adding one
        // per step, so key 3 passes cases 3, 2 and 1 and reaches onDigitPressed with digit 3,
        // while key 0 adds nothing.
        digit = 0;
        switch (view.getId()) {
            case R.id.shopping_keyboard9:
                digit++;
            case R.id.shopping_keyboard8:
                digit++;
            case R.id.shopping_keyboard7:
                digit++;
            case R.id.shopping_keyboard6:
                digit++;
            case R.id.shopping_keyboard5:
                digit++;
            case R.id.shopping_keyboard4:
                digit++;
            case R.id.shopping_keyboard3:
                digit++;
            case R.id.shopping_keyboard2:
                digit++;
            case R.id.shopping_keyboard1:
                digit++;
            case R.id.shopping_keyboard0:
                onDigitPressed();
                break;

            case R.id.shopping_keyboard_delete:
                if (position >= 0) {
                    deleteDigit();
                }
                break;
        }
    }
}
