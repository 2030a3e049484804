/*
 * Shows the user's wallet: a balance line and two swipeable pages, recharge at index 0 and
 * exchange at index 1, switched either by swiping or by a pair of radio buttons. The pager and the
 * radio group update each other, and the shared position field stops them from looping. The
 * balance is requested through UserUtil.getUserMoney when data loads and again on each resume
 * while logged in. When an UpdateUserMoneyEvent arrives, the shown amount is refreshed and the
 * value is also stored locally.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.my.bill.BillListActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.fragment.ExchangeFragment;
import com.example.blke.fragment.RechargeFragment;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.util.LogUtil;
import com.example.blke.util.UserUtil;
import com.tp.lib.view.vi.UnderlinePageIndicator;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivity extends BaseActivity {
    private TextView moneyTv;
    private View avatarV;

    private RadioGroup mRadioGroup;
    private UnderlinePageIndicator indicator;
    private RadioButton taskIncomeRb, payRb;
    private ViewPager mViewPager;

    private ExchangeFragment taskIncomeFragment;
    private RechargeFragment rechargeFragment;

    /**
     * Last page index reported by onPageSelected. The radio listener reads it so that it does not
     * move the pager to the page it already shows.
     */
    private int position;//当前位置

    /**
     * Page indexes used by both the adapter and the two listeners. Changing one means the adapter,
     * the radio cases and the page cases all follow.
     */
    private final int RECHARGE_INDEX = 0;
    private final int EXCHANGE_INDEX = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initUi, because every findViewById there depends on it.
        setContentView(R.layout.act_my_account_v);
    }

    @Override
    public void initUi() {
        LogUtil.i(TAG, "-----initUi");
        super.initUi();

        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        avatarV = findViewById(R.id.avatar_v);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        taskIncomeRb = (RadioButton) findViewById(R.id.change_rb);
        payRb = (RadioButton) findViewById(R.id.pay_rb);
        moneyTv = (TextView) findViewById(R.id.money_tv);

        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("钱包");

        initViewPager();
    }

    private void initViewPager() {
        // The pager is given its adapter before the indicator is attached, so the indicator has
        // pages to track.
        mViewPager.setAdapter(new AccountPageAdapter(getSupportFragmentManager()));

        indicator.setViewPager(mViewPager);
        indicator.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        super.initListener();

        avatarV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, BillListActivity.class);
                startActivity(intent);
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.change_rb:
                        // Without this check, a radio change caused by a swipe would call
                        // setCurrentItem again for the page that is already showing.
                        if (position != EXCHANGE_INDEX)
                            mViewPager.setCurrentItem(EXCHANGE_INDEX, true);
                        break;
                    case R.id.pay_rb:
                        if (position != RECHARGE_INDEX)
                            mViewPager.setCurrentItem(RECHARGE_INDEX, true);
                        break;
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is stored before the radio button is checked. For example, swiping to
                // page 1 sets position to 1, then checks change_rb. Its listener sees position
                // equal to EXCHANGE_INDEX and does nothing, so the two sides never ping-pong.
                MyAccountActivity.this.position = position;
                switch (position) {
                    case EXCHANGE_INDEX:
                        if (!taskIncomeRb.isChecked()) {
                            taskIncomeRb.setChecked(true);
                        }
                        break;
                    case RECHARGE_INDEX:
                        // Checking payRb unchecks taskIncomeRb within the group, so the radio
                        // state matches the recharge page.
                        if (taskIncomeRb.isChecked()) {
                            payRb.setChecked(true);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        UserUtil.getUserMoney();
    }

    /**
     * Runs with the event carrying the fetched balance. It shows it with a yuan sign and commits
     * it under "user_money" in the app's key-value store.
     */
    public void onEventMainThread(UpdateUserMoneyEvent event) {
        moneyTv.setText("¥" + event.getMoney());
        BaseApp.mApp.getKv().put("user_money", event.getMoney()).commit();
    }

    /**
     * Index 1 yields an ExchangeFragment and any other index yields a RechargeFragment. The fields
     * keep the latest instance created.
     */
    class AccountPageAdapter extends FragmentPagerAdapter {

        public AccountPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            LogUtil.e(TAG, "----getItem----position:" + i);
            Fragment fragment;
            switch (i) {
                case EXCHANGE_INDEX:
                    LogUtil.e(TAG, "----new---fragment");
                    taskIncomeFragment = new ExchangeFragment();
                    fragment = taskIncomeFragment;
                    break;
                default:
                    LogUtil.e(TAG, "----new---fragment");
                    rechargeFragment = new RechargeFragment();
                    fragment = rechargeFragment;
            }
            return fragment;
        }

        /**
         * Fixed at two, matching the two page indexes.
         */
        private int mCount = 2;

        @Override
        public int getCount() {
            return mCount;
        }
    }

    @Override
    protected void onUmengResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onUmengPause() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance on every return to the screen, but only for a logged-in user.
        if (UserUtil.isLogin(this)) {// 判断是否登陆
            UserUtil.getUserMoney();
        }
    }


}
