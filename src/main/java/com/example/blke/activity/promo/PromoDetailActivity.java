/*
 * Shows one promotion's details and lets the user claim it or act on a claimed one. initUi finds
 * the views, sets up the layout by promoType and calls autoRefresh, and onRefresh sends a
 * PromoDetailRequest with DetailCallback; showPromo fills the views from a PromoDetail. A tap on
 * the get button disables the button, shows a loading dialog and branches on promo.ifgot:
 * unclaimed promos go through handleGetAction, claimed ones send a CouponRequest. Leaving by
 * either back path returns result code 111 with the claim flag and promo id for the list screens.
 */
package com.example.blke.activity.promo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.PromoDetail;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.http.request.CouponRequest;
import com.example.blke.http.request.PromoDetailRequest;
import com.example.blke.http.request.PromoGetRequest;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.date.DateUtils;
import com.example.blke.util.message.MessageUtil;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import java.util.Timer;

public class PromoDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    String promoId;
    private String promoType;
    private String detailType;
    PromoDetail promo;
    private final int msgCode1001 = 1001;
    private final int msgCode1002 = 1002;
    private final int msgCode1003 = 1003;

    Timer timer;
    /**
     * Initialised from the "isgetCoupon" intent extra in getIntentData and sent back under the
     * same key by both back paths.
     */
    boolean gotCoupon = false;
    Intent resultIntent = new Intent();
    ImageView promoImage;
    private LinearLayout infoLayout;
    AutoSwipeRefreshLayout refreshLayout;
    private TextView emptyText,
            subtitleText,
            introText,
            nameText,
            timeText,
            shopText,
            shopLabel
            ;
    TextView couponCountText;
    TextView statusText;

    private View divider;
    private ImageView onlineIcon;
    private ImageView offlineIcon;

    TextView getButton;

    PromoDetailRequest detailRequest;
    CouponRequest couponRequest;
    private Handler handler = new DetailHandler(this);

    /**
     * Timestamps arrive as seconds in strings and are multiplied by 1000 into milliseconds before
     * formatting, e.g. begin_time "1500000000" becomes 1500000000000. The shop label is only
     * overwritten when enable_shop is non-empty. The image loads asynchronously with one
     * placeholder for loading, empty URI and failure, and is cached in memory and on disk as
     * RGB_565.
     */
    final void showPromo(PromoDetail detail) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837604)
                .showImageForEmptyUri(2130837604)
                .showImageOnFail(2130837604).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        introText.setText(detail.use_introduction);
        emptyText.setText(detail.name);
        String startTime = DateUtils.format(Long.valueOf(detail.begin_time) * 1000);
        String endTime = DateUtils.format(Long.valueOf(detail.end_time) * 1000);
        timeText.setText(startTime+"~" + endTime);
        if (StringUtil.isNotEmpty(detail.enable_shop))
            shopLabel.setText(detail.enable_shop);
        ImageLoader.getInstance().displayImage(detail.image, promoImage, options, new PromoImageListener(this));
        // Any ifgot value other than 0 or 1 leaves the button and status text as they were.
        switch (detail.ifgot) {
            //未领取
            case 0:
                if (promoType.equals("1"))
                    getButton.setText("放入优惠口袋");
                else {
                    getButton.setText("");
                    statusText.setText("");
                    // The coupon count comes from the promo field rather than the detail argument,
                    // so promo must be set before this branch runs.
                    couponCountText.setText(promo.coupons_num);
                    couponCountText.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            //已领取
            case 1:
                getButton.setText("");
                break;
        }
    }

    private void loadDetail() {
        // Without a promo id no request is sent and the spinner is simply stopped, so the screen
        // stays unfilled.
        if (promoId != null) {
            detailRequest = new PromoDetailRequest(this, promoId, detailType);
            DortetecHTTPManager.getInstance().send(new DetailCallback(this), detailRequest);
        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Uses the id of the loaded promo; it is only reached from onClick after the null check on
     * promo.
     */
    private void loadCoupon() {
        couponRequest = new CouponRequest(this, promo.id);
        DortetecHTTPManager.getInstance().send(new CouponCallback(this), couponRequest);
    }

    /**
     * Type "1" is claimed in-app with a PromoGetRequest, and for it this method neither dismisses
     * the dialog nor re-enables the button. Types "2" and "3" open agent_url through an
     * ACTION_VIEW intent, or show a message when the URL is empty; they dismiss the dialog and
     * re-enable the button at once because no request is pending.
     */
    private void handleGetAction() {
        if (promo.type.equals("1")) {
            PromoGetRequest getRequest = new PromoGetRequest(this, promo.id);
            DortetecHTTPManager.getInstance().send(new GetCouponCallback(this), getRequest);
        } else if (promo.type.equals("2") || promo.type.equals("3")) {
            dismissLoadingDialog();
            String url = promo.agent_url;
            if (StringUtil.isNotEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                MessageUtil.showMsg("");
            }
            getButton.setClickable(true);
        }

    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Read under the same key that leftBackClick and onBackPressed use to send the id back.
        promoId = getIntent().getStringExtra("");
        promoType = getIntent().getStringExtra("type");
        detailType = getIntent().getStringExtra("detailtype");
        gotCoupon = getIntent().getBooleanExtra("isgetCoupon", false);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
        getButton.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        findViewById(R.id.nav_top_v).setVisibility(View.VISIBLE);
        navTitleTv.setText("");
        promoImage = (ImageView) findViewById(R.id.promo_detail_pic);
        infoLayout = (LinearLayout) findViewById(R.id.promo_detail_info_layout);
        emptyText = (TextView) findViewById(R.id.promo_detail_empty_text);
        subtitleText = (TextView) findViewById(R.id.promo_detail_intro);
        introText = (TextView) findViewById(R.id.promo_detail_useIntroduction);
        nameText = (TextView) findViewById(R.id.promo_detail_name);
        timeText = (TextView) findViewById(R.id.promo_detail_timedate);
        shopText = (TextView) findViewById(R.id.promo_detail_useShop);
        shopLabel = (TextView) findViewById(R.id.promo_detail_shop_label);
        couponCountText = (TextView) findViewById(R.id.promo_detail_couponnum);
        statusText = (TextView) findViewById(R.id.promo_detail_getStatus);
        offlineIcon = (ImageView) findViewById(R.id.promo_offline_icon);
        onlineIcon = (ImageView) findViewById(R.id.promo_online_icon);
        divider = findViewById(R.id.promo_shop_divider);
        getButton = (TextView) findViewById(R.id.promo_detail_get);
        LogUtil.e("type", promoType);
        // Relies on promoType having been read in getIntentData. Type "1" shows the offline icon
        // and shop label, and any other value shows the online icon and divider.
        if (promoType.equals("1")) {
            shopText.setText("");
            shopLabel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            onlineIcon.setVisibility(View.GONE);
            offlineIcon.setVisibility(View.VISIBLE);
        } else {
            shopText.setText("");
            shopLabel.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            onlineIcon.setVisibility(View.VISIBLE);
            offlineIcon.setVisibility(View.GONE);
        }
        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.promo_detail_refresh_layout);
        refreshLayout.setColorSchemeResources(2131558408,
                2131558410, 2131558409, 2131558407);
        int width = DensityUtil.getScreenWidth(this);
        // Integer division runs before the multiply, giving roughly a 9:5 image: a 1080-pixel
        // screen yields 120*5 = 600, a 1000-pixel one 111*5 = 555.
        int height = width / 9 * 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(0,0,0,16);
        promoImage.setLayoutParams(params);
        refreshLayout.autoRefresh();
    }

    @Override
    public void leftBackClick() {
        // Both back paths put the same extras and code 111, which MyPromoListActivity and
        // PromoListActivity check in onActivityResult.
        resultIntent.putExtra("isgetCoupon", gotCoupon);
        resultIntent.putExtra("", promoId);
        setResult(111, resultIntent);
        super.leftBackClick();
    }

    @Override
    public void onBackPressed() {
        resultIntent.putExtra("isgetCoupon", gotCoupon);
        resultIntent.putExtra("", promoId);
        setResult(111, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.promo_detail_get:
                if (promo != null) {
                    // Disabling the button before the request keeps repeated taps from sending
                    // duplicate requests. A null promo, before the detail has loaded, makes the
                    // tap do nothing.
                    getButton.setClickable(false);
                    showLoadingDialog();
                    switch (promo.ifgot) {
                        case 0:
                            handleGetAction();
                            break;
                        case 1:
                            loadCoupon();
                            break;
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968715);
    }


    @Override
    public void onRefresh() {
        loadDetail();
    }

}
