/*
 * Shows one order's detail: title, amount, machine, date, order number, image and pickup status.
 * OrderDetailPresenter loads the order when the swipe layout refreshes, and it reports back
 * through showOrder and the other OrderView methods. The action, refund, right-header and retry
 * buttons forward to the presenter. A successful result from the screen launched with request code
 * 1 shows a dispensing dialog and calls onPayResult. After a successful payment outside the
 * automat flow, the back key returns to MainActivity instead of the previous screen.
 */
package com.example.blke.activity.my.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.my.order.presenter.OrderDetailPresenter;
import com.example.blke.activity.my.order.presenter.OrderPresenter;
import com.example.blke.activity.my.order.view.OrderView;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.OrderModelDetail;
import com.example.blke.model.RefundEvent;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

public class OrderDetailNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,OrderView {
    private TextView titleText;
    private TextView amountText;
    private TextView statusText;
    private TextView machineName;
    private TextView machineSnText;
    private TextView dateText;
    private TextView orderSnText;
    private TextView actionButton;
    private LinearLayout pickupLayout;
    ImageView imageView;
    /**
     * orderId defaults to 0 when the launching intent lacks the extra; it is used for every load
     * and reload.
     */
    private int orderId;
    private TextView refundText;
    private View progressView;
    private Button retryButton;
    private AutoSwipeRefreshLayout refreshLayout;
    private OrderPresenter presenter;
    boolean isAutomat;
    /**
     * Overwritten in getIntentData with the "paysuccess" extra, which may be null; onKeyDown
     * compares it null-safely.
     */
    String payResult="";
    @Override
    public void showOrder(OrderModelDetail orderInfo) {
        // Pickup status 0 shows the pickup notice; every other value hides it.
        if(orderInfo.pickupStatus==0)
            pickupLayout.setVisibility(View.VISIBLE);
        else
            pickupLayout.setVisibility(View.GONE);

        titleText.setText(orderInfo.title);
        // The amount is drawn as text with its first character at 14dp and the rest at 18dp, the
        // same scheme the wallet balance uses.
        String s = "" + orderInfo.money;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 14f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(this, 18f)), 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(ss);
        machineName.setText(orderInfo.automatTitle);
        machineSnText.setText(orderInfo.automatSn);
        dateText.setText(orderInfo.date);
        orderSnText.setText(orderInfo.orderSn);
        // Statuses 0 to 4 each set their own text, with the failure colour only for 0. Any other
        // value leaves the text and colour from the previous showOrder call unchanged.
        if (orderInfo.pickupStatus == 0) {
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.failure));
        }
        else if (orderInfo.pickupStatus == 1) {
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.failure_gone));
        }
        else if (orderInfo.pickupStatus == 2) {
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.failure_gone));
        }
        else if(orderInfo.pickupStatus==3){
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.failure_gone));
        }
        else if(orderInfo.pickupStatus==4) {
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.failure_gone));
        }
        // The fail drawable covers the loading, empty-URI and error states. Images are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.fail).showImageForEmptyUri(R.drawable.fail).showImageOnFail(R.drawable.fail).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(orderInfo.image, imageView, options, new ImageLoadListener(this));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) refreshLayout.setRefreshing(true);
        else refreshLayout.setRefreshing(false);
    }
    @Override
    public void showLoading() {
        // progressView is hidden again by the retry button, not by hideLoading, which dismisses
        // loadingDialog instead.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void refreshDone() {
        // The presenter calls this to start the swipe layout's automatic refresh again.
        refreshLayout.autoRefresh();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        orderId = getIntent().getIntExtra("", 0);
        payResult=getIntent().getStringExtra("paysuccess");
        isAutomat=getIntent().getBooleanExtra("isAutomat",false);
        // Logs the order id read from the launching intent.
        LogUtil.e("", orderId+ "----------------------");
    }

    @Override
    public void initListener() {
        // super.initListener is not called, so the back click goes only to BackClickListener.
        navBackTv.setOnClickListener(new BackClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        retryButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        refundText.setOnClickListener(this);
        navRightTv.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("");
        navRightTv.setText("");
        RelativeLayout cardLayout = (RelativeLayout) findViewById(R.id._card_layout);
        int w = DensityUtil.getScreenWidth(this);
        // Dividing first truncates before multiplying, so the height is about 60% of the width.
        // For example, w=1080 gives 108*6=648, and w=1085 also gives 648.
        int h = w / 10 * 6;
        cardLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        titleText = (TextView) findViewById(R.id._title_text);
        imageView = (ImageView) findViewById(R.id._image_view);
        amountText = (TextView) findViewById(R.id._amount_text);
        statusText = (TextView) findViewById(R.id._status_text);
        machineName = (TextView) findViewById(R.id._machine_name_text);
        machineSnText = (TextView) findViewById(R.id._machine_sn_text);
        dateText = (TextView) findViewById(R.id._date_text);
        orderSnText = (TextView) findViewById(R.id._order_sn_text);
        refundText = (TextView) findViewById(R.id._refund_text);
        actionButton = (TextView) findViewById(R.id._action_button);
        progressView = findViewById(R.id._progress_view);
        retryButton = (Button) findViewById(R.id._retry_button);
        pickupLayout= (LinearLayout) findViewById(R.id._notice_pickup_layout);
        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id._swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.yellow, R.color.blue);
        // The initial load is started here: the automatic refresh is set to call onRefresh, which
        // in turn calls loadOrder.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 starts the dispensing step. The dialog is made
        // non-cancelable so the user cannot back out while onPayResult runs.
        if(resultCode==Activity.RESULT_OK&&requestCode==1) {
            loadingDialog.setCancelable(false);
            loadingDialog.setLoadText("正在出货");
            loadingDialog.show();
            presenter.onPayResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right_tv:
                presenter.onHeaderRightClick();
                break;
            case R.id._refund_text:
                presenter.requestRefund();
                break;
            case R.id._action_button:
                // With no network connection the action click is ignored silently.
                if (NetUtil.isConnected(this)) presenter.onActionClick();
                break;
            case R.id._retry_button:
                // Retry hides the error view and shows the spinner before reloading, so the user
                // sees the load in progress.
                progressView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);
                presenter.loadOrder(orderId);
                break;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The presenter is created after setContentView, and every click and refresh handler here
        // uses it.
        presenter=new OrderDetailPresenter(this,this);
    }

    public void onEventMainThread(RefundEvent event) {
        // Only a successful refund hides the pickup notice; a failed one leaves the screen
        // unchanged.
        if (event.isSuccess()) {
            pickupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All three conditions must hold: the payment result is "paysuccess", the order is not
        // automat-based, and the key is back. Then MainActivity is brought forward with CLEAR_TOP,
        // this screen finishes, and the key is consumed.
        if("paysuccess".equals(payResult)&&!isAutomat&&keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRefresh() {
        // Each pull to refresh reloads the same orderId taken from the intent.
        presenter.loadOrder(orderId);
    }
}
