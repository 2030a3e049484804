/*
 * Shows a single notice identified by the "id" intent extra. getIntentData reads the id, and
 * initUi sizes the picture and calls autoRefresh. The refresh listener calls postData, which sends
 * a NoticeInfoApi request through DortetecHTTPManager and passes the parsed model to setData.
 * setData loads the picture with Universal Image Loader and fills in the title, date and body
 * text. The spinner is stopped in the request callback, in the branch taken when the id is null,
 * and again after the data is shown. onRefresh only runs once initListener has registered this
 * activity as the OnRefreshListener.
 */
package com.example.blke.activity.my.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.NewsInform;
import com.example.blke.model.NoticeInfoModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.NoticeInfoApi;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.TimeFormatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

public class NewsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    private AutoSwipeRefreshLayout mSwipeLayout;
    private ImageView mPic;
    private TextView mDate;
    private TextView mContent;
    /**
     * Read from the intent extra "id"; when it is absent it is null, and postData then sends no
     * request.
     */
    private String id;
    private NoticeInfoApi noticeInfoApi;
    private DisplayImageOptions optionshead;
    private NewsInform newsInform;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_detail);
    }

    @Override
    public void initUi()
    {
        super.initUi();

        navBackTv.setVisibility(View.VISIBLE);

        mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.newsdetail_refresh);
        mSwipeLayout.setColorSchemeResources(R.color.ahedy_pcolor_one,
                R.color.ahedy_pcolor_two,
                R.color.ahedy_pcolor_three,
                R.color.ahedy_pcolor_foure);
        mPic = (ImageView) findViewById(R.id.newsdetail_pic);
        mDate = (TextView) findViewById(R.id.newsdetail_date);
        mContent = (TextView) findViewById(R.id.newsdetail_content);

        // The picture is as wide as the screen and half as tall, e.g. a 1080 px wide screen gives
        // 1080 x 540.
        int width = DensityUtil.getScreenWidth(this);
        int height = width / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // LayoutParams margins are in raw pixels, so this gap of 16 is not scaled by screen
        // density.
        lp.setMargins(0, 16, 0, 16);
        mPic.setLayoutParams(lp);

        mSwipeLayout.autoRefresh();
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    @Override
    public void getIntentData()
    {
        super.getIntentData();

        id = getIntent().getStringExtra("id");
    }

    private void postData()
    {
        if (id != null)
        {
            // A new request object carrying the notice id is built for each refresh.
            noticeInfoApi = new NoticeInfoApi(this, id);
            DortetecHTTPManager.getInstance().getNoticeInfo(new LQBaseHTTPManagerListener()
            {
                @Override
                public void run(final LQBaseRequest lqBaseRequest)
                {
                    // The spinner is stopped whether or not the request produced a model.
                    mSwipeLayout.setRefreshing(false);
                    // The callback hands back the request object with its parsed result, so it is
                    // cast back to read the model.
                    noticeInfoApi = (NoticeInfoApi) lqBaseRequest;
                    // With a null model the screen keeps whatever it showed before.
                    if (noticeInfoApi.getNoticeInfoModel() != null)
                    {
                        setData(noticeInfoApi.getNoticeInfoModel());
                    }
                }
            }, noticeInfoApi);
        }
        else
        {
            mSwipeLayout.setRefreshing(false);
            LogUtil.e("--------", "i am null");
        }
    }

    private void setData(NoticeInfoModel noticeInfoModel)
    {
        LogUtil.e("model", noticeInfoModel.toString());
        // The same placeholder drawable is used while loading, for an empty URL and on failure;
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The options are rebuilt on
        // every call.
        optionshead = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.item_news_normal)
                .showImageForEmptyUri(R.drawable.item_news_normal)
                .showImageOnFail(R.drawable.item_news_normal)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        if (noticeInfoModel != null)
        {
            ImageLoader.getInstance().displayImage(noticeInfoModel.image_url, mPic, optionshead, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    // The finished bitmap is also set on the view explicitly when loading
                    // completes.
                    mPic.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                }
            });
            navTitleTv.setText(noticeInfoModel.title);
            // The date arrives as a string of seconds; Long.valueOf parses it (it throws
            // NumberFormatException if the text is not numeric) and multiplying by 1000 gives
            // milliseconds, e.g. "90" becomes 90000.
            mDate.setText(TimeFormatUtil.getTimeStr(Long.valueOf(noticeInfoModel.date) * 1000));
            mContent.setText(noticeInfoModel.description);
            mSwipeLayout.setRefreshing(false);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    ///																人为事件
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void initListener()
    {
        super.initListener();
        // Without this registration, pulling the layout never reaches onRefresh or postData.
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh()
    {
        // Each pull fetches the whole notice again through postData.
        postData();
    }
}
