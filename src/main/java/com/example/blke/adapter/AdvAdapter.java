/*
 * Runs an auto-rotating image carousel on a ViewPager, with one SimpleDraweeView per ad and taps
 * that open a web page, the main screen or a task detail page. The constructor sets the pager's
 * height, builds the views, starts image loads that are handed mHandler, and arms rotation.
 * Rotation is a loop: scrollRunnable advances position, wrapping to 0, and sends TO_SCROLL. That
 * handler case moves the pager and reposts scrollRunnable after PERIOD. Touches pause and resume
 * the loop through scrollControl, and onPageSelected keeps position in step with manual swipes.
 */
package com.example.blke.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortetec.dortetec.R;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.task.TaskHelper;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.AdModel;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.image.ImageLoadHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * viewpager轮播图图片
 */
public class AdvAdapter extends PagerAdapter {

    /**
     * Message codes that mHandler.handleMessage switches on; the handler is also handed to
     * ImageLoadHelper.load.
     */
    public final static int TO_SCROLL = 101;
    public final static int IMG_LOADED = 102;
    public final static int IMG_FAILED = 103;
    public final static int PERIOD = 3 * 1000;//轮播间隔时间
    /**
     * Default 8:5 width-to-height ratio, used by the three-argument constructor.
     */
    private static final float scaleX = 8;//轮播图宽高比例X
    private static final float scaleY = 5;//轮播图宽高比例Y
    private ArrayList<AdModel> adList;
    private Context mContext;
    private ViewPager advVP;//广告栏
    /**
     * position is the page the next automatic step starts from; progress counts IMG_LOADED
     * messages and is never reset.
     */
    private int position, progress = 0;//当前页
    private SimpleDraweeView[] mImageViews;//ViewPager的数据源
    /**
     * True while rotation is armed; scrollRunnable checks it, so a callback that still fires after
     * a pause does nothing.
     */
    private boolean isAuto;//自动滚动控制

    public AdvAdapter(Context context, ViewPager pager, ArrayList<AdModel> data, float scaleX, float scaleY) {
        this.mContext = context;
        this.advVP = pager;
        this.adList = data;

        //设置轮播图的宽高
        ViewGroup.LayoutParams mLayoutParams = advVP.getLayoutParams();
        // Height is screen width times scaleY / scaleX; a 1080 px wide screen with the default 8:5
        // gives 1080 * 5 / 8 = 675.
        mLayoutParams.height = (int) (DensityUtil.getScreenWidth(mContext) * scaleY / scaleX);

        //初始化数据
        initData();

        //监听
        initListener();
    }

    public AdvAdapter(Context context, ViewPager pager, ArrayList<AdModel> data) {
        this(context, pager, data, AdvAdapter.scaleX, AdvAdapter.scaleY);
    }

    /**
     * 获取viewpager的数据源
     *
     * @return
     */
    public SimpleDraweeView[] getImageViews() {
        return mImageViews;
    }

    /**
     * viewpager监听
     */
    private void initListener() {
        // Keeping position equal to the shown page makes the next automatic step move one page
        // past wherever the user swiped to.
        advVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selPosition) {
                position = selPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Returning false leaves the event to the ViewPager, so swiping still works while DOWN
        // pauses rotation and UP or CANCEL resumes it.
        advVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollControl(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollControl(true);
                }

                return false;
            }
        });
    }

    /**
     * 轮播控制 ActionDown 暂停自动轮播 同时后续轮播指令作废 ActionUp 开启自动轮播 只有一个图片时，不会启动
     *
     * @param on_off
     */
    public synchronized void scrollControl(boolean on_off) {
        LogUtil.i(AdvAdapter.class.getSimpleName(), "----scrollControl---on_off:" + on_off);
        // With zero or one ad there is nothing to rotate, so both starting and stopping are
        // skipped.
        if (adList.size() < 2) return;
        if (on_off && !isAuto) {
            startAutoScroll();
        } else {
            isAuto = false;
            // Clearing isAuto alone would not be enough, because removing the pending callback is
            // what stops a queued step from moving the pager during a touch.
            mHandler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Runs from the constructor; mHandler and scrollRunnable are field initializers, which Java
     * runs before the constructor body, so both already exist here.
     */
    private void initData() {
        // One view per ad. The array length is fixed here, and every position index relies on it.
        mImageViews = new SimpleDraweeView[adList.size()];//初始化mImageViews的长度

        //创建ImageView并设置相关属性，添加到mImageViews中
        for (int i = 0; i < mImageViews.length; i++) {
            // Inflated without a parent; instantiateItem attaches each view to the pager later.
            SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.ad_image_v, null);
            mImageViews[i] = imageView;

            imageView.setAspectRatio(1.6f);//加载时的比例
        }

        //图片加载
        for (int i = 0; i < adList.size(); i++) {
            if (StringUtil.isNotEmpty(adList.get(i).pic)) {
                // Only ads with a non-empty pic are passed to ImageLoadHelper.load, together with
                // mHandler, whose IMG_LOADED case compares its count against adList.size().
                ImageLoadHelper.load(Uri.parse(adList.get(i).pic), mHandler);
            }
        }

        //启动自动轮播
        scrollControl(true);
    }

    /**
     * 自动播放图片
     */
    private synchronized void startAutoScroll() {
        if (adList.size() < 2) return;
        isAuto = true;
        mHandler.removeCallbacks(scrollRunnable);
        // Removing before posting leaves at most one pending step, so repeated starts from
        // touch-ups and image loads don't stack into faster rotation.
        mHandler.postDelayed(scrollRunnable, PERIOD);
    }

    @Override
    public int getCount() {
        // The count is the number of ads (at first the number of prepared views), so the pager
        // stops at the last ad instead of looping. Wrapping is done by scrollRunnable.
        return adList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After an ad is dropped every page is rebuilt, so none is left past the new count.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so an identity check matches a
        // page to its view.
        return arg0 == arg1;//判断左右两个滑屏是否一样
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mImageViews[position]);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        final AdModel mAdModel = adList.get(position);

        // The same view objects are reused each time a page is instantiated; position must stay
        // below mImageViews.length.
        mImageViews[position].setImageURI(mAdModel.pic);
        ((ViewPager) container).addView(mImageViews[position], 0);

        //点击
        if (mAdModel.paramType == AdModel.TYPE_NO) return mImageViews[position];
        mImageViews[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("adAdapter", "---onClick");
                if (mAdModel != null) {
                    Intent intent = new Intent();
                    // Each branch also checks the type of paramValue so the cast below cannot
                    // fail; an ad whose value has another type opens nothing.
                    if (mAdModel.paramType == AdModel.TYPE_GO && mAdModel.paramValue instanceof String) {
                        //跳转到网页
                        String url = (String) mAdModel.paramValue;
                        intent.setClass(mContext, AWebActivity.class);
                        intent.putExtra("mUrl", url);
                        mContext.startActivity(intent);

                    } else if (mAdModel.paramType == AdModel.TYPE_TASK_LIST) {
                        //跳转到主页面
                        intent.setClass(mContext, MainActivity.class);
                        // CLEAR_TOP returns to a MainActivity already in the task and finishes the
                        // activities above it, instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("action", 2);
                        mContext.startActivity(intent);
                    } else if (mAdModel.paramType == AdModel.TYPE_TASK_DETAIL && mAdModel.paramValue instanceof Map) {
                        //跳转到任务详情
                        LogUtil.i("adAdapter", "----跳到任务详情");
                        // If the user is not logged in, this ad opens nothing.
                        if (UserUtil.isLogin(mContext)) {
                            Map<String, String> adData = (Map<String, String>) mAdModel.paramValue;

                            // All three keys must be present. id and style feed the URL; title
                            // is the page title.
                            if (adData != null && adData.containsKey("id") && adData.containsKey("style") && adData.containsKey("title")) {
                                intent.setClass(mContext, AWebActivity.class);
                                intent.putExtra("titleStr", adData.get("title"));
                                intent.putExtra("mUrl", TaskHelper.getDetailUrl(adData.get("id"), adData.get("style")));
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }

                // A trailing ad with an empty pic is dropped from adList, and the pager drops its
                // page. mImageViews keeps its length.
                if (!StringUtil.isNotEmpty(adList.get(adList.size() - 1).pic)) {
                    adList.remove(adList.size() - 1);
                    notifyDataSetChanged();
                }
                LogUtil.e(getClass().getSimpleName(), "----跳转到网页");
            }

        });

        return mImageViews[position];
    }

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TO_SCROLL:// 广告栏轮播事件
                    // Uses the position that scrollRunnable has already advanced; because smooth
                    // scrolling is on, wrapping from the last ad back to 0 animates across the
                    // pages.
                    advVP.setCurrentItem(position, true);
                    // Rescheduling here turns one step into a loop, because each step posts the
                    // next one PERIOD (3000 ms) later.
                    startAutoScroll();
                    break;
                case IMG_LOADED:
                    progress++;
                    // Example: with three ads, the third IMG_LOADED makes progress 3 and restarts
                    // rotation, unless the pager has focus.
                    if (progress == adList.size() && !advVP.isFocused()) {//加载全部，并且没有焦点时才启动自动轮播
                        startAutoScroll();
                    }
                    break;
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With three ads, position goes 0 → 1 → 2 → 0.
            if (isAuto) {
                if (position < adList.size() - 1) {
                    position++;
                } else {
                    position = 0;
                }
                mHandler.sendEmptyMessage(TO_SCROLL);
            }
        }
    };
}
