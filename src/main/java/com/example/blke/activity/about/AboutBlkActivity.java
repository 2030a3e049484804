/*
 * Shows the about screen with the app version and several links. The user agreement and the
 * disclaimer open in the generic web activity, which receives a token-bearing URL as the mUrl
 * extra. The welcome entry reopens the guide screen, and tapping the version runs the inherited
 * version check.
 */
package com.example.blke.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.GuideActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.Api;
import com.example.blke.util.data.Utility;

public class AboutBlkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 图例按钮
     **/
    private ImageButton blkImageBtn;
    /**
     * 用户协议
     **/
    private TextView blkUserAgreement;
    /**
     * 免责声明
     **/
    private TextView blkUserDisclaimer;
    /**
     * 系统版本
     **/
    private TextView blkSystemEdition;
    /**
     * 欢迎页
     **/
    private TextView blkGoWelcomPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi looks up its views by ids from this layout.
        setContentView(R.layout.act_about_blk);
    }

    @Override
    public void initUi() {
        super.initUi();
        blkImageBtn = (ImageButton) findViewById(R.id.blk_image_btn);
        blkUserAgreement = (TextView) findViewById(R.id.blk_user_agreement);
        blkUserDisclaimer = (TextView) findViewById(R.id.blk_disclaimer_of_liability);
        blkSystemEdition = (TextView) findViewById(R.id.blk_system_edition);
        blkGoWelcomPage = (TextView) findViewById(R.id.blk_welcome_page);
        navBackTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("关于乐取");
        // The label is a fixed prefix followed by whatever Utility.getAppVersion reports for this
        // context.
        blkSystemEdition.setText("版本 "+ Utility.getAppVersion(this));
    }

    @Override
    public void initListener() {
        super.initListener();
        blkImageBtn.setOnClickListener(this);
        blkUserDisclaimer.setOnClickListener(this);
        blkUserAgreement.setOnClickListener(this);
        blkGoWelcomPage.setOnClickListener(this);
        blkSystemEdition.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One intent is built up front and is started only by the branches that give it a target
        // class.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.blk_system_edition:
                // Delegates to the inherited checkDeviceVersion, passing the isClick marker.
                checkDeviceVersion("isClick");
                break;
            case R.id.blk_user_agreement:
                // Both document links reuse AWebActivity directly and pass the page address as the
                // mUrl extra, with the stored token appended in the same way as the dedicated web
                // screens.
                intent.setClass(this, AWebActivity.class);
                intent.putExtra("mUrl", Api.ABOUT_AGREEMENT + BaseApp.mApp.getKv().getString("token", ""));
                startActivity(intent);
                break;
            case R.id.blk_disclaimer_of_liability:
                intent.setClass(this, AWebActivity.class);
                intent.putExtra("mUrl", Api.SERVICE_DISCLAIMER + BaseApp.mApp.getKv().getString("token", ""));
                startActivity(intent);
                break;
            case R.id.blk_welcome_page:
                intent.setClass(this, GuideActivity.class);
                intent.putExtra("isAboutBlkActivity", "finish");
                startActivity(intent);
                break;
        }
    }
}
