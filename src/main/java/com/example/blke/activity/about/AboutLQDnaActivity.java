/*
 * Runs a paged DNA questionnaire. The user's DNA categories are fetched from the server, each
 * category becomes one GridView page in a view pager, and selections arriving as DnaDataEvent
 * objects are collected into a map from keyword to values. The next button advances only once the
 * current page's keyword has a non-empty entry in that map, and on the last page it submits the
 * whole map and closes the screen. The back button steps pages backwards and closes the screen
 * from the first page, while the shared index num keeps the pager position, title and button label
 * in step.
 */
package com.example.blke.activity.about;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.adapter.DnaGridAdapter;
import com.example.blke.adapter.DnaViewPagerAdapter;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.DnaDataDetailModel;
import com.example.blke.model.DnaDataEvent;
import com.example.blke.model.DnaDataModel;
import com.example.blke.model.DnaModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.UserMyDnaApi;
import com.example.blke.network.realizeapi.UserUpdateDnaApi;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.DeviceUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutLQDnaActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG=AboutLQDnaActivity.class.getSimpleName();

    private MyViewPager dnaViewPager;
    private TextView dnaNextBtn;

    private RelativeLayout dnaRl;

    /**
     * Holds one GridView per DNA category in server order, and its size is the page count that
     * nextAction and backAction compare num against.
     */
    private List<GridView> gridList;
    private GridView gridView;

    private DnaViewPagerAdapter dnaViewPagerAdapter;
    private DnaGridAdapter dnaGridAdapter;

    private DnaModel myDnadata;
    /**
     * Maps each category keyword to its selected values joined with commas; onEventMainThread
     * fills it and updateDna sends it whole.
     */
    private Map<String,String> myDnaMap;

    private List<DnaDataModel> dnaDataModels;
    private List<DnaDataDetailModel> dnaDataDetailModels;

    /**
     * Index of the page being shown; it starts at the first category and is moved only by
     * nextAction and backAction, which also keep the pager and title in step.
     */
    private int num=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lequ_dna);
        // With a translucent status bar the content draws underneath it, which is why initData
        // pushes the navigation bar down by the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void doConfig() {
        super.doConfig();
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navBackTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_page_back_button_normal_dna,0,0,0);
        dnaViewPager= (MyViewPager) findViewById(R.id.dna_view_pager);
        dnaRl= (RelativeLayout) findViewById(R.id.nav_top_v);
        dnaNextBtn= (TextView) findViewById(R.id.dna_next_btn);
        // Both collections are created here so that they exist before the server response or any
        // selection event arrives.
        gridList=new ArrayList<>();
        myDnaMap=new HashMap<>();
    }

    @Override
    public void initData() {
        super.initData();
        // The request is asynchronous and the pages are built later in its callback, so the lines
        // below only style the navigation bar.
        getDnaMessage();
        dnaRl.setBackgroundColor(getResources().getColor(R.color.transparent));
        navTitleTv.setTextColor(getResources().getColor(R.color.font_black));
        navTitleTv.setText("DNA");
        //沉浸式状态栏
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) dnaRl.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtil.getStatusHeight(this), 0, 0);
        dnaRl.setLayoutParams(layoutParams);
    }

    /**
     * 获取个人的DNA信息
     */
    private void getDnaMessage(){
        showLoadingDialog();
        // Declared final so the callback can read the parsed result from the same request object
        // it was sent with.
        final UserMyDnaApi userMyDnaApi=new UserMyDnaApi();
        DortetecHTTPManager.getInstance().myDna(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                dismissLoadingDialog();
                // On an error only the loading dialog is dismissed, which leaves the pager without
                // pages.
                if (lqBaseRequest.getError()==null){
                    myDnadata=userMyDnaApi.getDnaData();
                    setDnaData();
                }
            }
        },userMyDnaApi);
    }

    /**
     * 设置适配器的属性，对应的标题和适配器展示样式
     */
    private void setDnaData(){
        if (myDnadata==null){
            return;
        }
        dnaDataModels=myDnadata.dnaData;
        // The title starts on the category at num, which is the first one when the data first
        // arrives.
        navTitleTv.setText(dnaDataModels.get(num).name);
        for (int i=0;i<dnaDataModels.size();i++) {
            dnaDataDetailModels=dnaDataModels.get(i).data;
            // Categories with three items, or with more than four, get three columns and 20dp row
            // spacing. Those with one, two or four items get two columns, 30dp spacing and the
            // radio-button background. For example, four options form a 2 by 2 grid, while six
            // form two rows of three.
            if (dnaDataDetailModels.size()>4||dnaDataDetailModels.size()==3) {
                // setGridView replaces the gridView field with a fresh view, so it must run before
                // the settings below.
                setGridView();
                gridView.setNumColumns(3);
                gridView.setVerticalSpacing(DensityUtil.dip2px(this,20));
                gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                dnaGridAdapter= new DnaGridAdapter(this,dnaDataDetailModels,myDnadata,i);
            }else {
                setGridView();
                gridView.setNumColumns(2);
                gridView.setVerticalSpacing(DensityUtil.dip2px(this,30));
                gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                dnaGridAdapter= new DnaGridAdapter(this,dnaDataDetailModels,myDnadata,i,OrderConfig.DNA_RADIOBUTTON_BG);
            }
            gridView.setAdapter(dnaGridAdapter);
            // Pages are appended in loop order, so the list matches dnaDataModels and num indexes
            // both.
            gridList.add(gridView);
            LogUtil.e("gridView",""+gridList.size());
        }
        dnaViewPagerAdapter= new DnaViewPagerAdapter(gridList);
        dnaViewPager.setAdapter(dnaViewPagerAdapter);
    }

    /**
     * 设置GridView的属性
     */
    private void setGridView(){
        gridView= new GridView(this);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
    }

    /**
     * 监听
     * @param dnaDataEvent
     */
    public void onEventMainThread(DnaDataEvent dnaDataEvent){
        LogUtil.e(dnaDataEvent.getDnadata().getKeyword(),dnaDataEvent.getDnadata().getValue().toString());
        // An empty value list leaves any earlier entry for this keyword untouched.
        if (dnaDataEvent.getDnadata().getValue().size()!=0){
            // Values are joined in order and replace the earlier entry for the same keyword; for
            // example, [a, b, c] becomes a,b,c.
            String keyEng=dnaDataEvent.getDnadata().getValue().get(0);
            for (int i=1;i<dnaDataEvent.getDnadata().getValue().size();i++){
                keyEng+=","+dnaDataEvent.getDnadata().getValue().get(i);
            }
            myDnaMap.put(dnaDataEvent.getDnadata().getKeyword(),keyEng);
            LogUtil.e("myDnaMap",myDnaMap.toString());
        }
    }

    @Override
    public void initListener() {
        // The navigation back button is routed through backAction, so it steps back through the
        // pages instead of closing at once.
        navBackTv.setOnClickListener(this);
        dnaNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dna_next_btn:
                nextAction();
                break;
            case R.id.nav_back_tv:
                backAction();
                break;
        }
    }

    /**
     * 下一步事件
     */
    private void nextAction(){
        boolean isFirst=false;
        if (myDnadata==null){
            return;
        }
        // Before the last page, the pager advances only when the map holds a non-empty entry for
        // the current category's keyword; with no entry, nothing happens. With three pages, moving
        // from num 1 to 2 reaches the last page and the button changes to 完成.
        if (num<gridList.size()-1) {
            for (Map.Entry<String,String> entry : myDnaMap.entrySet()) {
                if ((myDnadata.dnaData.get(num).keyword.equals(entry.getKey().toString()))) {
                    if (myDnaMap.get(entry.getKey().toString()).length()!=0) {
                        // isFirst allows only a single advance per tap.
                        if (!isFirst) {
                            isFirst=true;
                            dnaViewPager.setCurrentItem(++num);
                            navTitleTv.setText(dnaDataModels.get(num).name);
                            LogUtil.e("num",""+num);
                            dnaNextBtn.setText("下一步");
                            if (num==gridList.size()-1){
                                dnaNextBtn.setText("完成");
                            }
                            break;
                        }

                    } else {
                        break;
                    }
                }
            }
        } else {
            // On the last page, the selections are submitted only while the button reads 完成 and
            // the current keyword's entry is non-empty, and the submission sends every category's
            // selections.
            for (Map.Entry<String, String> entry : myDnaMap.entrySet()) {
                if(dnaNextBtn.getText().equals("完成")) {
                    if (num==gridList.size()-1) {
                        if ((myDnadata.dnaData.get(num).keyword.equals(entry.getKey().toString()))) {
                            if (myDnaMap.get(entry.getKey().toString()).length() != 0) {
                                updateDna();
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回事件
     */
    private void backAction(){
        // Stepping back from page 2 to page 1 shows page 1's title and resets the button to 下一步;
        // from the first page the screen closes without submitting.
        if(num!=0){
            dnaViewPager.setCurrentItem(--num);
            if(num<gridList.size()-1) {
                navTitleTv.setText(dnaDataModels.get(num).name);
                LogUtil.e("num",""+num);
                dnaNextBtn.setText("下一步");
                if (num==gridList.size()-1){
                    dnaNextBtn.setText("完成");
                }
            }
        }else{
            finish();
        }
    }

    /**
     * 修改DNA标签
     */
    private void updateDna(){
        showLoadingDialog();
        // The whole map is handed to the request, one entry per category the user answered.
        final UserUpdateDnaApi userUpdateDnaApi=new UserUpdateDnaApi(myDnaMap);
        LogUtil.e(TAG,myDnaMap.toString());
        DortetecHTTPManager.getInstance().updateDna(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                dismissLoadingDialog();
                // Only a successful update closes the screen; on an error the dialog goes away and
                // the user stays on the last page.
                if (lqBaseRequest.getError()==null){
                    finish();
                    LogUtil.e(TAG,"获取成功");
                }
            }
        },userUpdateDnaApi);
    }
}
