/*
 * Home screen showing the user's balance, a banner carousel, a scan button and a button that lists
 * nearby machines. doConfig works out section heights from the window size saved in KV, and
 * initData applies them. initData also requests the balance when the user is logged in and loads
 * the banners. The balance comes back through onEventMainThread, which shows it, caches it and
 * stops the refresh spinner. A scan result opens PayActivity or AutomatProductActivity, and a
 * successful return from PayActivity opens the scanner again.
 */
package com.example.blke.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.MipcaActivityCapture;
import com.example.blke.activity.store.AutomatProductActivity;
import com.example.blke.activity.store.NearAutomatListActivity;
import com.example.blke.activity.store.PayActivity;
import com.example.blke.adapter.AdvAdapter;
import com.example.blke.base.AFragment;
import com.example.blke.model.AdModel;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserBanner;
import com.example.blke.util.AdHelper;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.data.KV;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tp.lib.view.vi.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页
 */
public class FirstFragment extends AFragment implements View.OnClickListener{

    /**
     * Request code for the scanner activity; DIMENSION_CODE marks the payment screen started from
     * a scan result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int DIMENSION_CODE = 1001;

    private View parentView;
    /**
     * Set from BaseApp in the constructor; onEventMainThread writes the latest balance into it.
     */
    private KV kv;
    private View codeTv,buyTv,moneyV,centerV;
    /**
     * width is the saved window width. useHeight is the height left after the 122dp top area and
     * the banner, which is width/4 high; it stays 0 when no window size is saved.
     */
    private int width,useHeight;

    //view
    private TextView moneyTv;
    private ViewPager advVP;
    private CirclePageIndicator indicator;

    //adapter
    private AdvAdapter mAdvAdapter;

    //弹框
    private AlertDialog alertDialog;
    private View dialogView;
    private EditText dialogEt;
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * Reads BaseApp.mApp, so the application object must be set up before this fragment is
     * created.
     */
    public FirstFragment(){
        kv = BaseApp.mApp.getKv();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView=inflater.inflate(R.layout.frag_main_income,container,false);
        return parentView;
    }

    @Override
    protected void doConfig() {
        isUseEventBus=true;
        // Example: width 1080 and height 1920, with 122dp converting to 366 px, give usedHeight
        // 366+270=636 and useHeight 1284.
        width= BaseApp.mApp.getKv().getInt("windowWidth",0);
        int height=BaseApp.mApp.getKv().getInt("windowHeight",0);

        LogUtil.e("---------",height+"");
        LogUtil.e("---------",width+"");

        // If either saved size is 0, useHeight stays 0 and initData derives centerV's height from
        // that 0.
        if (width!=0&&height!=0){
            //轮播图高度+上面View的高度
            int usedHeight=DensityUtil.dip2px(getActivity(), 122)+width/4;
            useHeight=height-usedHeight;
        }
    }

    @Override
    protected void initUi(View view) {
        super.initUi(view);
        navLeftTv.setVisibility(View.GONE);
        moneyV=view.findViewById(R.id.money_v);
        centerV=view.findViewById(R.id.center_v);
        mSwipeLayout= (SwipeRefreshLayout) parentView.findViewById(R.id.ahedy_srl);
        codeTv=parentView.findViewById(R.id.code_tv);
        buyTv=parentView.findViewById(R.id.main_buy_tv);
        moneyTv= (TextView) parentView.findViewById(R.id.money_tv);
        advVP= (ViewPager) parentView.findViewById(R.id.adv_vp);
        indicator = (CirclePageIndicator) parentView.findViewById(R.id.pic_indicator_v);
        mSwipeLayout.setColorSchemeResources(R.color.ahedy_pcolor_one, R.color.ahedy_pcolor_two, R.color.ahedy_pcolor_three, R.color.ahedy_pcolor_foure);
        //设置刷新监听
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        };
        // initListener sets another listener on the same layout, and that one replaces this
        // listener for pull-to-refresh.
        mSwipeLayout.setOnRefreshListener(listener);
        // Posted so the spinner shows after layout; the banner callback or the balance event turns
        // it off.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
        listener.onRefresh();
    }

    @Override
    protected void initListener() {
        codeTv.setOnClickListener(this);
        buyTv.setOnClickListener(this);
        navLeftTv.setOnClickListener(this);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//设置刷新监听，回调方法执行网络请求
            @Override
            public void onRefresh() {
                // The spinner is cleared right away instead of when the balance arrives; the
                // balance event clears it again.
                if (UserUtil.isLogin(getActivity())){//已登录发送刷新现金请求
                    UserUtil.getUserMoney();
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the carousel adapter from the banner list and binds the indicator to the pager,
     * starting at page 0.
     */
    protected void setAdView(ArrayList<AdModel> pic) {
        ViewGroup.LayoutParams lParams = advVP.getLayoutParams();
        LogUtil.i(TAG,"-----lParams----(lParams.width:"+lParams.width+",lParams.height:"+lParams.height);

        // An empty list gets one default AdModel so the pager has a page; this changes the
        // caller's list in place.
        if(pic.size()==0)pic.add(new AdModel());

        mAdvAdapter = new AdvAdapter(getActivity(),advVP,pic,4.0f,1.0f);

        advVP.setAdapter(mAdvAdapter);
        indicator.setViewPager(advVP,0);

        // With zero or one banner, the indicator is hidden; a padded empty list counts as one.
        if(pic.size()<2)indicator.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        navTitleTv.setText("乐取");
        navLeftTv.setText("测试");
        // With the example above, moneyV is 1080/4=270 px high and centerV is 1284-270=1014 px.
        moneyV.getLayoutParams().height=width/4;
        centerV.getLayoutParams().height=useHeight-width/4;

        if (UserUtil.isLogin()){
            UserUtil.getUserMoney();
        }
        initAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops automatic scrolling while paused, and onResume starts it again. The adapter is
        // null until the banners first load.
        if(mAdvAdapter!=null)mAdvAdapter.scrollControl(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG,"----onResume");
        if(mAdvAdapter!=null){
            LogUtil.i(TAG,"----scroll");
            mAdvAdapter.scrollControl(true);
        }
    }

    private void initAd(){
        // The banner type from AdHelper is sent as a string.
        final UserBanner userBanner = new UserBanner(AdHelper.TYPE_FIRST+"");
        DortetecHTTPManager.getInstance().banner(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // Clears the spinner whether or not the request failed, posted to the view's
                // thread.
                mSwipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                });
                // Only a response without error reaches setAdView; on error the carousel is not
                // set up.
                if (lqBaseRequest.getError()==null){
                    LogUtil.e(TAG,lqBaseRequest.getResponseString());
                    setAdView(userBanner.getData());
                }
            }
        },userBanner);
    }

    /**
     * Handles UpdateUserMoneyEvent; the method name follows the older EventBus convention for
     * delivery on the main thread. It shows the money string, saves it under user_money and stops
     * the spinner.
     */
    public void onEventMainThread(UpdateUserMoneyEvent mUpdateUserMoneyEvent){
        moneyTv.setText(mUpdateUserMoneyEvent.getMoney());
        kv.put("user_money", mUpdateUserMoneyEvent.getMoney()).commit();
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Maps a JSON user_money value to userMoney through Gson's Expose and SerializedName
     * annotations.
     */
    public class ResultModel implements Serializable{
        @Expose @SerializedName("user_money")
        public float userMoney;

        @Override
        public String toString() {
            return "ResultModel{" +
                    "userMoney=" + userMoney +
                    '}';
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.code_tv:
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                // CLEAR_TOP removes activities above an existing scanner instance in the task
                // before that instance is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
            case R.id.main_buy_tv:
                intent.setClass(getActivity(), NearAutomatListActivity.class);
                startActivity(intent);
                break;
            // initUi hides the left nav button, but it still gets this handler.
            case R.id.nav_left_tv:
                setApiDialog();
                break;
        }
    }

    /**
     * Shows an input field under the label 测试地址; both buttons only close the dialog.
     */
    private void setApiDialog() {
        dialogView= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_et_v,null);
        dialogEt= (EditText) dialogView.findViewById(R.id.input_et);
        alertDialog=new AlertDialog.Builder(getActivity()).setTitle("提示").setView(dialogView)
                .setMessage("测试地址")
                .setPositiveButton("保存",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A result with oid, goods_id and no goes to PayActivity. One with oid and no but
                // no goods_id goes to AutomatProductActivity. Any other result is ignored.
                if(requestCode==SCANNIN_GREQUEST_CODE&&data!=null){
                    String oid=data.getStringExtra("oid");
                    String goods_id=data.getStringExtra("goods_id");
                    String num=data.getStringExtra("no");
                    if(StringUtil.isNotEmpty(oid)&&StringUtil.isNotEmpty(goods_id)&&StringUtil.isNotEmpty(num)){
                        // Reuses the scanner's result intent, so its extras carry over to the next
                        // screen, with source set to "2".
                        data.setClass(getActivity(), PayActivity.class);
                        data.putExtra("source","2");
                        startActivityForResult(data,DIMENSION_CODE);
                    }else if(StringUtil.isNotEmpty(oid)&&StringUtil.isNotEmpty(num)){
                        data.putExtra("source","2");
                        data.setClass(getActivity(), AutomatProductActivity.class);
                        startActivity(data);
                    }
                }

                // When PayActivity returns RESULT_OK, the scanner opens again for the next scan,
                // this time without CLEAR_TOP.
                if(requestCode==DIMENSION_CODE){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MipcaActivityCapture.class);
                    startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
                }
                break;
            // A cancelled scan or payment does nothing.
            case Activity.RESULT_CANCELED:
                break;
        }
    }
}
