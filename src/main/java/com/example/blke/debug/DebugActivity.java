/*
 * Developer screen with four buttons: two open DebugShowActivity in "log" or "http" mode through
 * the "type" extra, and two switch the server choice, recording it both in BaseApp.serverType and
 * in the app key-value store under "server". The button fields are assigned only in initUi, so
 * initListener must run after it, or its setOnClickListener calls hit null fields.
 */
package com.example.blke.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.ApiConfig;

/**
 * 开发者模式
 */

public class DebugActivity extends BaseActivity implements View.OnClickListener {
    private Button logButton;
    private Button httpButton;
    private Button testServerButton;
    private Button formalServerButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
    }

    @Override
    public void initListener() {
        super.initListener();
        logButton.setOnClickListener(this);
        httpButton.setOnClickListener(this);
        testServerButton.setOnClickListener(this);
        formalServerButton.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("调试输出");
        navRightTv.setVisibility(View.VISIBLE);
        logButton = (Button) findViewById(R.id.log_show_button_id);
        httpButton = (Button) findViewById(R.id.http_show_button_id);
        testServerButton = (Button) findViewById(R.id.test_server_button_id);
        formalServerButton = (Button) findViewById(R.id.formal_server_button_id);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both viewer buttons; the two server buttons build it but never start
        // it.
        Intent intent = new Intent(this,DebugShowActivity.class);
        switch (v.getId()){
            case R.id.log_show_button_id:
                intent.putExtra("type","log");
                startActivity(intent);
                break;
            case R.id.http_show_button_id:
                // Besides opening the viewer, the http button overwrites the static API and host
                // URLs in ApiConfig, so any later code that reads ApiConfig gets these values.
                ApiConfig.apiUrl = "https://app.service.example/api";
                ApiConfig.hostUrl = "https://app.service.example";
                intent.putExtra("type","http");
                startActivity(intent);
                break;
            case R.id.test_server_button_id:
                showMsg("切换到测试服务器");
                BaseApp.serverType = 1001;
                // Besides the static field, the choice is written under "server" through the
                // key-value store and committed, so code reading either place sees the same
                // server.
                BaseApp.mApp.getKv().put("server", "test").commit();
                break;
            case R.id.formal_server_button_id:
                BaseApp.serverType = 1002;
                BaseApp.mApp.getKv().put("server", "formal").commit();
                showMsg("切换到正式服务器");
                break;
        }
    }
}
