/*
 * Detail screen for one HTTP record that swaps a request fragment and a response fragment in the
 * same container; both fragments read their lines from this activity's intent extras. showFragment
 * adds each fragment the first time with its tag ("request" or "response"), later only shows or
 * hides them, and records which one is visible in lastFragmentType. onSaveInstanceState stores
 * that type, and restoreFragments uses it with the tags to re-find the fragments the manager
 * recreated after a restart instead of adding duplicates.
 */
package com.example.blke.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.util.LogUtil;

import java.util.ArrayList;

/**
 * http request response  的详情输出
 */

public class DebugDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button requestButton;
    private Button responseButton;
    private FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;


    private RequestFragment requestFragment;
    private ResponseFragment responseFragment;

    private ArrayList<String> requestList;
    private ArrayList<String> responseList;

    /**
     * Both type values are positive, which restoreFragments relies on when it checks
     * lastFragmentTag > 0.
     */
    private final int TYPE_REQUEST = 0x01;// 对应请求的fragment
    private final int TYPE_RESPONSE = 0x02;// 对应响应的fragment
    /**
     * -1 means no fragment has been shown yet; it is saved as is and skipped on restore.
     */
    private int lastFragmentType = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_detail);
        restoreFragments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("lastFragmentTag", lastFragmentType);
    }

    private void restoreFragments(Bundle savedState) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        if(savedState != null) {
            LogUtil.e("saceInstanceState:", "-------------------------");
            // getInt returns 0 when the key is absent, so both a missing key and a saved -1 fail
            // the > 0 test below and nothing is re-shown.
            int lastFragmentTag = savedState.getInt("lastFragmentTag");
            // After a restart the fragment manager has already recreated the fragments, so finding
            // them by the tags used in showFragment keeps showFragment from adding a second copy.
            requestFragment = (RequestFragment) fragmentManager.findFragmentByTag("request");
            responseFragment = (ResponseFragment) fragmentManager.findFragmentByTag("response");

            if(lastFragmentTag > 0) {
                showFragment(lastFragmentTag);
            }
        }else{
            // With no saved state the tag lookup normally finds nothing, so the usual path is
            // showFragment(TYPE_REQUEST), making the request view the first one shown.
            Fragment firstFragment = fragmentManager.findFragmentByTag("request");
            if(firstFragment != null){
                fragmentTransaction.replace(R.id.debug_detail_container,firstFragment);
                fragmentTransaction.commit();
            }else{
                showFragment(TYPE_REQUEST);
            }
        }
    }

    private void showFragment(int type){
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Example: a first request click adds the request fragment; a response click then adds the
        // response fragment and hides the request one; another request click only shows request
        // and hides response.
        if(type==TYPE_REQUEST){
            if(requestFragment == null) {
                requestFragment = new RequestFragment();
                fragmentTransaction.add(R.id.debug_detail_container, requestFragment, "request");
            }else{
                fragmentTransaction.show(requestFragment);
            }
            if(responseFragment!=null){
                fragmentTransaction.hide(responseFragment);
            }
            lastFragmentType = TYPE_REQUEST;
        }else{
            if(responseFragment == null) {
                responseFragment = new ResponseFragment();
                fragmentTransaction.add(R.id.debug_detail_container, responseFragment, "response");
            }else{
                fragmentTransaction.show(responseFragment);
            }
            if(requestFragment!=null){
                fragmentTransaction.hide(requestFragment);
            }
            lastFragmentType = TYPE_RESPONSE;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of that switch not being part of the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Same extra keys that DebugHttpItem fills; the fragments also read these extras from the
        // activity intent themselves.
        requestList = getIntent().getStringArrayListExtra("requestList");
        responseList = getIntent().getStringArrayListExtra("responseList");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        // Needs initUi to have assigned both buttons first.
        requestButton.setOnClickListener(this);
        responseButton.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        requestButton = (Button) findViewById(R.id.request_button_id);
        responseButton = (Button) findViewById(R.id.response_button_id);
        fragmentContainer = (FrameLayout) findViewById(R.id.debug_detail_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.request_button_id:
                showFragment(TYPE_REQUEST);
                break;
            case R.id.response_button_id:
                showFragment(TYPE_RESPONSE);
                break;
        }
    }
}
