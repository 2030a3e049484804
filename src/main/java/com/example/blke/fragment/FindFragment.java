/*
 * Discover tab with four entries (newbie guide, tasks, buy, coupons), each opening its own
 * activity and logging an analytics event. State lives in BaseApp.preferences: "newbie_status"
 * decides whether the newbie entry shows, "newbie_isclick" whether its dot shows, and comparing
 * "last_goods_id_my" with "last_tbk_goods_id" decides what PointEvent and TaskEvent report on
 * EventBus. onResume requests the newbie status, redraws the newbie entry from stored values and
 * posts a PointEvent, which onEventMainThread turns into showing or hiding pointDot. Views are
 * found in initView, so listeners and refreshes need it to have run first.
 */
package com.example.blke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.about.NewbieTaskFirstActivity;
import com.example.blke.activity.promo.PromoListActivity;
import com.example.blke.activity.shopping.ShoppingActivity;
import com.example.blke.activity.task.TaskActivity;
import com.example.blke.base.AFragment;
import com.example.blke.net.RequestManager;
import com.example.blke.model.PointEvent;
import com.example.blke.model.TaskEvent;
import com.example.blke.util.Logger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class FindFragment extends AFragment implements View.OnClickListener {
    private LinearLayout newbieLayout;// 新手必看
    private LinearLayout missionLayout;// 赚钱任务
    private LinearLayout buyLayout;// 购买有赏
    private LinearLayout couponLayout;// 优惠券
    private ImageView newbieDot;
    private ImageView pointDot;
    private boolean newbieVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    final void refreshNewbieStatus() {

        // Defaults to false, so with no stored status the whole newbie entry is hidden.
        newbieVisible = BaseApp.preferences.store().get("newbie_status", false);

        if(newbieVisible) {
            newbieLayout.setVisibility(View.VISIBLE);
            // The dot stays until the entry is tapped, because onClick stores "newbie_isclick" as
            // true.
            if (BaseApp.preferences.store().get("newbie_isclick", false)) {
                newbieDot.setVisibility(View.GONE);
            } else {
                newbieDot.setVisibility(View.VISIBLE);
            }
        }
        else{
            newbieLayout.setVisibility(View.GONE);
        }

    }

    /**
     * pop新手的显示状态
     */
    private void loadNewbieStatus() {
        // The response is handled by a RefreshCallback that holds this fragment.
        RequestManager.get().requestNewbieStatus(new RefreshCallback(this));
    }

    /**
     * 完成购买状态的记录
     */
    final void postTaskStatus(){
        boolean newbieIsClick = BaseApp.preferences.store().get("newbie_isclick", false);
        int last_goods_id_my = BaseApp.preferences.store().get("last_goods_id_my",0);
        // The defaults differ (0 and 1), so when neither id is stored they never match and
        // TaskEvent(true) is posted.
        int last_goods_id_tbk = BaseApp.preferences.store().get("last_tbk_goods_id",1);
        // Example: newbie entry already tapped and both ids equal to 7 gives TaskEvent(false); any
        // other combination gives TaskEvent(true).
        if (newbieIsClick && (last_goods_id_my == last_goods_id_tbk)) {
            EventBus.getDefault().post(new TaskEvent(false));
        } else {
            EventBus.getDefault().post(new TaskEvent(true));
        }

    }

    /**
     * 点击监听事件
     */
    @Override
    protected void initListener() {
        newbieLayout.setOnClickListener(this);
        missionLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        titleView.setText("发现");

        newbieLayout = (LinearLayout) rootView.findViewById(R.id.newbie_layout);
        missionLayout = (LinearLayout) rootView.findViewById(R.id.mission_layout);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.buy_layout);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.coupon_layout);
        newbieDot = (ImageView) rootView.findViewById(R.id.newbie_dot);
        pointDot = (ImageView) rootView.findViewById(R.id.point_dot);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void loadData() {
        isDataReady = true;
        startLoad();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.newbie_layout:
                // 新手必看
                BaseApp.preferences.store().put("newbie_isclick",true);
                MobclickAgent.onEvent(getActivity(),"discover_novice");
                intent.setClass(getActivity(), NewbieTaskFirstActivity.class);
                startActivity(intent);
                break;
            case R.id.mission_layout:
                // 赚钱任务
                MobclickAgent.onEvent(getActivity(),"discover_mission");
                intent.setClass(getActivity(), TaskActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_layout:
                //购买
                BaseApp.preferences.store().put("last_goods_id_my",BaseApp.preferences.store().get("last_tbk_goods_id",1));
                MobclickAgent.onEvent(getActivity(),"discover_buy");
                intent.setClass(getActivity(), ShoppingActivity.class);
                startActivity(intent);
                break;
            case R.id.coupon_layout:
                // 优惠券
                MobclickAgent.onEvent(getActivity(),"discover_coupon");
                intent.setClass(getActivity(), PromoListActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * By greenrobot EventBus naming, this handler runs on the main thread, so it can change
     * pointDot directly.
     */
    public void onEventMainThread(PointEvent event){
        Logger.log("isShowPoint--",event.show+"-------------");
        if(event.show){
            // 显示红点
            pointDot.setVisibility(View.VISIBLE);
        }else {
            pointDot.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loadNewbieStatus();
        // Redraws the newbie entry from the values stored at this moment.
        refreshNewbieStatus();
        int last_goods_id_my = BaseApp.preferences.store().get("last_goods_id_my",0);
        int last_goods_id_tbk = BaseApp.preferences.store().get("last_tbk_goods_id",1);
        // Same comparison as postTaskStatus without the newbie check: with nothing stored the
        // defaults 0 and 1 differ, so PointEvent(true) shows the dot.
        if(last_goods_id_my == last_goods_id_tbk){
            EventBus.getDefault().post(new PointEvent(false));
        }else {
            EventBus.getDefault().post(new PointEvent(true));
        }
    }
}
