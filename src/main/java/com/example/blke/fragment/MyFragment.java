/*
 * Shows the signed-in user's avatar, name and phone, plus a menu of rows that each open another
 * screen. getUserInfo sends a user-info request, and on success posts an UpdateUserEvent on the
 * default EventBus. onEventMainThread receives that event and fills the header views. A
 * pull-to-refresh gesture repeats the request, and each path that ends a request stops the
 * spinner. mMobileUser is shared state: onResume and the event handler write it, and onClick reads
 * it to hand the user to the detail screen.
 */
package com.example.blke.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.about.AboutLQDnaActivity;
import com.example.blke.activity.about.ServiceCenterActivity;
import com.example.blke.activity.my.MyAccountActivity;
import com.example.blke.activity.my.MyDetailActivity;
import com.example.blke.activity.my.invite.InviteFriends;
import com.example.blke.activity.my.news.NewsActivity;
import com.example.blke.activity.my.order.OrderListActivity;
import com.example.blke.activity.setting.SettingActivity;
import com.example.blke.base.AFragment;
import com.example.blke.config.Api;
import com.example.blke.model.MobileUser;
import com.example.blke.model.UpdateUserEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserGetUserInfoApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class MyFragment extends AFragment implements View.OnClickListener {

    private View myV;
    //头像
    private SimpleDraweeView avatarIv;
    private View orderV;
    //名称
    private TextView nameTv;
    //电话
    private TextView phoneTv;
    //账户
    private View accountV;
    //关于DNA
    private View dnaV;
    //邀请朋友
    private View inviteV;
    //服务中心
    private View serciceV;
    //设置
    private View settingV;

    //刷新控件
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * Last known user. It stays null until onResume or an UpdateUserEvent sets it, so onClick must
     * check it before putting it in an Intent.
     */
    private MobileUser mMobileUser;
    private ImageButton navRightBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on the inherited isUseEventBus flag before the view is inflated; onEventMainThread
        // below is the receiver for the UpdateUserEvent that getUserInfo posts.
        isUseEventBus = true;
        // attachToRoot is false because the fragment host attaches the returned view itself;
        // container is passed only so the layout's root parameters are applied.
        return  inflater.inflate(R.layout.act_my_v,container,false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "--onViewCreated---");

    }

    @Override
    protected void initUi(View view) {
        super.initUi(view);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.ahedy_srl);
        mSwipeLayout.setColorSchemeResources(R.color.ahedy_pcolor_one, R.color.ahedy_pcolor_two,
                R.color.ahedy_pcolor_three, R.color.ahedy_pcolor_foure);
        myV = view.findViewById(R.id.my_v);
        avatarIv = (SimpleDraweeView) view.findViewById(R.id.head_sdv);
        orderV = view.findViewById(R.id.order_v);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        phoneTv = (TextView) view.findViewById(R.id.phone_tv);
        accountV = view.findViewById(R.id.account_v);
        dnaV = view.findViewById(R.id.dna_v);
        inviteV = view.findViewById(R.id.invite_v);
        serciceV = view.findViewById(R.id.service_center_v);
        settingV = view.findViewById(R.id.setting_v);
        navRightBtn = (ImageButton)view.findViewById(R.id.nav_right_btn);

        //默认头像
        avatarIv.setImageURI(Uri.parse("res:///" + R.drawable.avatar_default));

        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        };
        mSwipeLayout.setOnRefreshListener(listener);
        // setRefreshing(true) is posted rather than called directly, so the spinner is turned on
        // after the layout has been laid out.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeLayout.setRefreshing(true);
            }
        });
        listener.onRefresh();

        //显示消息中心按钮
        navRightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        myV.setOnClickListener(this);
        accountV.setOnClickListener(this);
        orderV.setOnClickListener(this);
        serciceV.setOnClickListener(this);
        dnaV.setOnClickListener(this);
        inviteV.setOnClickListener(this);
        settingV.setOnClickListener(this);
        navRightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        navTitleTv.setText("我的");
        LogUtil.e(TAG, "----initData---");
        getUserInfo();
        // Replaces the listener set in initUi, so each pull reloads the user. The spinner is
        // cleared right away here, and the request callback clears it again when the response
        // comes back.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
                mSwipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // This one object is both the request handed to the manager and the holder whose parsed
        // user the callback reads back through getmMobileUser.
        final UserGetUserInfoApi userGetUserInfoApi = new UserGetUserInfoApi();
        DortetecHTTPManager.getInstance().getUserInfo(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // Posting through the view puts the spinner change on the UI thread, whichever
                // thread runs this callback.
                mSwipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                });
                // On error nothing else happens: the spinner stops and the header keeps whatever
                // it showed before.
                if (lqBaseRequest.getError() == null) {
                    EventBus.getDefault().post(new UpdateUserEvent(userGetUserInfoApi.getmMobileUser()));
                    LogUtil.e(TAG, lqBaseRequest.getResponseString());
                }
            }
        }, userGetUserInfoApi);
    }


    /**
     * Receives the event from getUserInfo on the main thread. A null user leaves every view
     * unchanged. An empty avatar falls back to the default drawable, and an empty phone shows the
     * fixed "未绑定" text instead of a blank.
     */
    public void onEventMainThread(UpdateUserEvent mUpdateUserEvent) {
        mMobileUser = mUpdateUserEvent.getMobileUser();
        mSwipeLayout.setRefreshing(false);
        if (mMobileUser != null) {
            //防止图片为空 发生错误
            if (StringUtil.isNotEmpty(mMobileUser.getAvatar()))
                avatarIv.setImageURI(Uri.parse(mMobileUser.getAvatar()));
            else
                avatarIv.setImageURI(Uri.parse("res:///" + R.drawable.avatar_default));
            nameTv.setText(mMobileUser.getUsername());
            if (StringUtil.isNotEmpty(mMobileUser.getTel()))
                phoneTv.setText(mMobileUser.getTel());
            else
                phoneTv.setText("未绑定");
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cached user on every resume, overwriting any value from an earlier event;
        // the header views are not redrawn here.
        mMobileUser = UserUtil.initUser();
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused; each case only sets its target class and extras, and unknown ids
        // start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_v://我的
                // The detail screen opens only for a logged-in user; otherwise the tap does
                // nothing in this method.
                if (UserUtil.isLogin(getActivity())) {
                    intent.setClass(getActivity(), MyDetailActivity.class);
                    if (mMobileUser != null)
                        intent.putExtra("mUserModel", mMobileUser);
                    startActivity(intent);
                }
                break;
            case R.id.order_v://订单
                intent.setClass(getActivity(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.account_v://账户
                intent.setClass(getActivity(), MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.invite_v://邀请朋友
                intent.setClass(getActivity(), InviteFriends.class);
                startActivity(intent);
                break;
            case R.id.dna_v://关于DNA
                intent.setClass(getActivity(), AboutLQDnaActivity.class);
                // The page URL is Api.DNA_URL, then the stored "token" value (empty when absent),
                // then "/guide/2", joined with no separator before the token.
                intent.putExtra("mUrl", Api.DNA_URL + BaseApp.mApp.getKv().getString("token", "") + "/guide/2");
                startActivity(intent);
                break;
            case R.id.service_center_v://服务中心
                intent.setClass(getActivity(), ServiceCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_v://设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_right_btn://消息中心
                // The nav icon is reset to its normal drawable before the message screen opens.
                navRightBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_news_normal));
                intent.setClass(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
