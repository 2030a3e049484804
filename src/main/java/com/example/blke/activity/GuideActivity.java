/*
 * Shows three introduction pages in a ViewPager, with a start button on the last one. The pages
 * are inflated once into a list in initUi, the button is wired in initListener, and an adapter
 * serves the same views in initData. The extra read in getIntentData decides, when the button is
 * pressed, whether to route onward or just close. Leaving the guide always records that the first
 * run is over.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.my.RegisterActivityOne;
import com.example.blke.base.BaseActivity;
import com.example.blke.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次进入（"notfinish"，来自启动页）或从关于页查看（"finish"）
 */
public class GuideActivity extends BaseActivity {

    private ViewPager guideVp;
    private View startBtn;
    private List<View> pages = new ArrayList<>();
    /**
     * Holds "notfinish" when the guide is launched on first run; any other value, null included,
     * makes the button simply close the guide.
     */
    private String isAboutBlkActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        isAboutBlkActivity = getIntent().getStringExtra("isAboutBlkActivity");
    }

    @Override
    public void initUi() {
        super.initUi();
        guideVp = (ViewPager) findViewById(R.id.guide_vp);
        pages.add(getLayoutInflater().inflate(R.layout.act_guide_page_one, guideVp, false));
        pages.add(getLayoutInflater().inflate(R.layout.act_guide_page_two, guideVp, false));
        pages.add(getLayoutInflater().inflate(R.layout.act_guide_page_three, guideVp, false));
        // The button is on the third page layout. initListener depends on this lookup having run,
        // or startBtn is null.
        startBtn = pages.get(2).findViewById(R.id.guide_start_btn);
    }

    @Override
    public void initListener() {
        super.initListener();
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveGuide();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // 三页都保持在视图中，末页的"开始"按钮随时可点
        guideVp.setOffscreenPageLimit(pages.size());
        guideVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View object is handed out each time. destroyItem must remove it first,
                // or adding it again fails because it already has a parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void leaveGuide() {
        // Stores isFirstIn as false before leaving, whichever route is taken.
        BaseApp.mApp.getKv().put("isFirstIn", false).commit();
        if ("notfinish".equals(isAboutBlkActivity)) {
            // 与启动页一致：已登录进首页，否则进注册
            if (UserUtil.isLogin()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("key", "");
                startActivity(intent);
            } else {
                startActivity(new Intent(this, RegisterActivityOne.class));
            }
        }
        // Finishes in every case; when the guide was opened from the about screen, this returns
        // the user there.
        finish();
    }
}
