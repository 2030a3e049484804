/*
 * Settings screen that wires six tappable rows to one click handler: clear cache, change password,
 * about page, business verification web page, logout and a login check. When data is initialised,
 * the cache size is measured on a pool thread and then written to its label on the UI thread.
 * Logout asks for confirmation, calls the quit API and clears the local session in the request's
 * callback. The UpdateUserEvent handler closes the screen when an event carries no user.
 */
package com.example.blke.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.about.AboutBlkActivity;
import com.example.blke.activity.my.SettingPassActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.Api;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserQuitApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.data.FileUtil;
import com.tp.lib.util.thread.GlobalThreadManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * update password
     */
    public static final int REQUEST_UPDATE_PASS = 1;

    //清理缓存
    private View cleanV;
    //缓存大小
    private TextView cacheSizeTv;
    //关于我们
    private View aboutV;
    //修改登录密码
    private View passwordV;
    //企业认证
    private View businessV;
    //退出登录
    private View exitV;
    //登录
    private View loginV;
    /**
     * Kept in a field and built again on each tap of the exit row.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_v);
    }

    @Override
    public void doConfig() {
        super.doConfig();
        // Sets the base class's event-bus flag, which onEventMainThread relies on to receive
        // UpdateUserEvent.
        isUseEventBus = true;
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("设置");
        cleanV = findViewById(R.id.clean_tv);
        cacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        aboutV = findViewById(R.id.about_tv);
        passwordV = findViewById(R.id.password_tv);
        businessV = findViewById(R.id.business_tv);
        exitV = findViewById(R.id.exit_tv);
        loginV = findViewById(R.id.login_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        cleanV.setOnClickListener(this);
        aboutV.setOnClickListener(this);
        passwordV.setOnClickListener(this);
        businessV.setOnClickListener(this);
        exitV.setOnClickListener(this);
        loginV.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Measuring the cache reads files, so it runs off the UI thread; only the label update is
        // posted back, since views may be changed only from the UI thread.
        GlobalThreadManager.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                final String size = FileUtil.getCacheNum();
                GlobalThreadManager.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeTv.setText(size);
                    }
                });
            }
        });
    }

    /**
     * An event with no user closes this screen; an event that carries a user leaves it open.
     */
    public void onEventMainThread(UpdateUserEvent mUpdateUserEvent) {
        MobileUser mobileUser = mUpdateUserEvent.getMobileUser();
        if (mobileUser == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; each navigating case sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.clean_tv:
                FileUtil.clearCacheFile();
                showMsg("清理成功");
                // The label is set to a fixed zero string instead of measuring the cache again.
                cacheSizeTv.setText("0.00M");
                break;
            case R.id.password_tv:
                intent.setClass(this, SettingPassActivity.class);
                // Started with REQUEST_UPDATE_PASS so the returned result can be matched to this
                // request.
                startActivityForResult(intent, REQUEST_UPDATE_PASS);
                break;
            case R.id.about_tv:
                intent.setClass(this, AboutBlkActivity.class);
                startActivity(intent);
                break;
            case R.id.business_tv:
                intent.setClass(this, AWebActivity.class);
                // The stored token is appended directly to BUSINESS_URL; with no token saved, an
                // empty string is appended and the bare URL is opened.
                intent.putExtra("mUrl", Api.BUSINESS_URL+ BaseApp.mApp.getKv().getString("token",""));
                startActivity(intent);
                break;
            case R.id.exit_tv:
                alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("是否确定退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog stays up until the quit request's callback
                                // runs.
                                showLoadingDialog();
                                UserQuitApi userQuitApi = new UserQuitApi();
                                DortetecHTTPManager.getInstance().quit(new LQBaseHTTPManagerListener() {
                                    @Override
                                    public void run(LQBaseRequest request) {
                                        dismissLoadingDialog();
                                        // Local logout happens whether or not the request failed;
                                        // the error only decides whether the response body is
                                        // logged.
                                        UserUtil.quitAction();
                                        if (request.getError() == null) {
                                            LogUtil.e(TAG, request.getResponseString());
                                        }

                                    }
                                }, userQuitApi);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                break;
            case R.id.login_tv:
                // Only a logged-in user gets feedback here; otherwise the tap does nothing.
                if (UserUtil.isLogin(SettingActivity.this)) {
                    showMsg("已经登录");
                }
                break;
            default:
                break;
        }
    }
}
