/*
 * Base fragment whose onViewCreated calls doConfig, initUi, initListener and initData in that
 * order for subclasses to override. initUi looks up the title-bar TextViews and creates the
 * LoadingDialog used by the show and dismiss helpers. EventBus registration happens in initData
 * when isUseEventBus is true, and is undone in onDestroyView.
 */
package com.example.blke.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * AFragment
 *
 * @fuction 全局Fragment基类, 生命周期同BaseActivity: doConfig, initUi, initListener, initData
 */
public class AFragment extends Fragment {

    /**
     * Uses the runtime class name, so each subclass gets its own tag.
     */
    protected String TAG = getClass().getSimpleName();

    // 是否启动bus 默认不启动
    protected boolean isUseEventBus = false;

    /**
     * findViewById returns null when the layout lacks one of these ids, so these fields can be
     * null.
     */
    protected TextView navBackTv;
    protected TextView navTitleTv;
    protected TextView navLeftTv;
    protected TextView navRightTv;

    protected LoadingDialog loadingDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // doConfig runs first so that flags it sets are in place before the UI and data steps read
        // them.
        doConfig();

        initUi(view);
        // Runs after initUi, so listeners can attach to views found there.
        initListener();

        initData();
    }

    /* 配置执行 */
    protected void doConfig() {
    }

    /* 初始化ui */
    protected void initUi(View view) {
        navTitleTv = (TextView) view.findViewById(R.id.nav_title_tv);
        navLeftTv = (TextView) view.findViewById(R.id.nav_left_tv);
        navBackTv = (TextView) view.findViewById(R.id.nav_back_tv);
        navRightTv = (TextView) view.findViewById(R.id.nav_right_tv);

        // An initUi override that skips super leaves loadingDialog null, and the show and dismiss
        // helpers would then throw.
        loadingDialog = new LoadingDialog(getActivity());
    }

    /* 初始化listener */
    protected void initListener() {
    }

    /* 初始化data */
    protected void initData() {
        // An initData override must call super, or the fragment is never registered.
        if (isUseEventBus) {
            registerEventBus();
        }
    }

    protected void showLoadingDialog() {
        // The text and non-cancelable flag are set again on each show.
        loadingDialog.setLoadText("正在加载");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    protected void jsonError() {
        MessageUtil.showMsg("数据解析失败", 3);
    }

    /* 视图销毁的时候取消eventBus的注册 */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isUseEventBus) {
            // Unregistering here pairs with registering in initData, tying the subscription to the
            // view's lifetime.
            unregisterEventBus();
        }
    }

    /* 取消eventbus的注册*/
    public void unregisterEventBus() {
        // The isRegistered check makes a repeat call do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /* 设置eventbus的注册 */
    private void registerEventBus() {
        // EventBus refuses to register the same subscriber twice, so the check keeps a recreated
        // view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
