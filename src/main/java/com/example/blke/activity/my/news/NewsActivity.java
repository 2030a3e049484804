/*
 * Builds a two-page notification screen where a ViewPager holding the inform and notice fragments
 * is kept in step with a RadioGroup in the header, in both directions. initUi looks up the views,
 * attaches PageAdapter and the underline indicator, and starts on the inform page. initListener
 * turns radio checks into page changes and page selections back into radio checks. The shared
 * position field records the last selected page, so a radio check caused by a swipe does not issue
 * another setCurrentItem. initListener relies on initUi having already looked up mRadioGroup,
 * mViewPager and both buttons.
 */
package com.example.blke.activity.my.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.tp.lib.view.vi.UnderlinePageIndicator;

/**
 * 通知中心
 */

public class NewsActivity extends BaseActivity
{
    private ViewPager mViewPager;
    private UnderlinePageIndicator indicator;
    private NewsInformFragment newsInformFragment;
    private NewsNoticeFragment newsNoticeFragment;
    private RadioGroup mRadioGroup;

    /**
     * Page indices must match the order in which PageAdapter.getItem returns fragments: 0 is
     * inform, 1 is notice.
     */
    private final int INFORM_INDEX = 0;
    private final int NOTICE_INDEX = 1;
    private RadioButton mInform;
    private RadioButton mNotice;
    /**
     * Last page index reported by onPageSelected; it starts at 0, which matches the initial inform
     * page.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_news_v);
    }

    @Override
    public void initUi()
    {
        super.initUi();

        // The header shows the radio group in place of the title text.
        navTitleTv.setVisibility(View.GONE);
        navRadiogroup.setVisibility(View.VISIBLE);
        navBackTv.setVisibility(View.VISIBLE);

        indicator = (UnderlinePageIndicator) findViewById(R.id.news_indicator);
        mViewPager = (ViewPager) findViewById(R.id.news_viewpager);

        mRadioGroup = (RadioGroup) findViewById(R.id.news_radiogroup);
        mInform = (RadioButton) findViewById(R.id.news_inform);
        mNotice = (RadioButton) findViewById(R.id.news_notice);

        initViewPager();
    }

    private void initViewPager()
    {
        mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        indicator.setViewPager(mViewPager);
        indicator.setCurrentItem(INFORM_INDEX);
    }

    @Override
    public void initListener()
    {
        super.initListener();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.news_inform:
                    {
                        // The check also fires when onPageSelected calls setChecked, and by then
                        // position already equals the target, so this guard avoids a redundant
                        // scroll.
                        if(position != INFORM_INDEX)
                        mViewPager.setCurrentItem(INFORM_INDEX, true);
                    } break;
                    case R.id.news_notice:
                    {
                        if(position != NOTICE_INDEX)
                        mViewPager.setCurrentItem(NOTICE_INDEX, true);
                    } break;
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Stored before any radio button is touched, so the onCheckedChanged that
                // setChecked triggers sees the page as already selected.
                NewsActivity.this.position = position;
                switch (position)
                {
                    case INFORM_INDEX:
                    {
                        // Checking only when not yet checked avoids firing the radio listener
                        // again for no change.
                        if(!mInform.isChecked()) mInform.setChecked(true);
                    } break;
                    case NOTICE_INDEX:
                    {
                        // In a RadioGroup, inform being checked means notice is not, so notice is
                        // checked only in that case.
                        if(mInform.isChecked()) mNotice.setChecked(true);
                    } break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so the two fields keep the most recently created instances.
     */
    class PageAdapter extends FragmentPagerAdapter
    {
        public PageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Two pages, inform and notice.
         */
        private int mCount = 2;

        @Override
        public Fragment getItem(int position)
        {
            // 建议使用getFragmentManager().findFragmentByTag方法来获取已有的fragment
            switch (position)
            {
                case INFORM_INDEX:
                    newsInformFragment = new NewsInformFragment();
                    return newsInformFragment;
                // Every position other than 0 gets the notice fragment; with mCount at 2, only
                // position 1 reaches this branch.
                default:
                    newsNoticeFragment = new NewsNoticeFragment();
                    return newsNoticeFragment;
            }
        }

        @Override
        public int getCount()
        {
            return mCount;
        }
    }
}
