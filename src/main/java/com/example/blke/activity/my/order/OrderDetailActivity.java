/*
 * Loads one order by the id passed in the intent and shows its details. It also runs the one-tap
 * pickup flow. postDetal fetches the detail and setData fills the views. The status button opens a
 * confirm dialog activity. An OK result from it starts orderShipment, which requests dispensing
 * using the pickup code. checkOrderStatus then polls the order status up to three times with
 * growing delays. All these steps share orderModelDetail, so the detail must load before any
 * button action works.
 */
package com.example.blke.activity.my.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.Api;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.OrderModelDetail;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.OrderDetailApi;
import com.example.blke.network.realizeapi.OrderShipmentApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.pay.PayResult;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.http.HttpParamsUtil;
import com.example.blke.util.http.NetStatus;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.LoadingDialog;
import com.tp.lib.util.thread.GlobalThreadManager;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private int id;
	/**
	 * Set after the first successful load so that later failures do not show the reload panel.
	 */
	private boolean isLoad = false;

	private TextView nameTv, addressTv, codeTv, statusBtn, automatIdTv,
			orderIdTv, orderPrizeTv, payDateTv, payInfoTv;
	private ImageView picIv;
	private Button questionBtn, reLoadBtn;
	private View orderBodyV, reLoadV;
	private AutoSwipeRefreshLayout mSwipeLayout;

	private OrderDetailApi orderDetailApi;
	private OrderShipmentApi orderShipmentApi;
	private OrderStatusApi orderStatusApi;
	private OrderModelDetail orderModelDetail;

	/**
	 * Request code that matches the confirm dialog's result in onActivityResult.
	 */
	private static final int ALERTDIALOG = 1;
	/**
	 * Number of status polls in the current shipment attempt. It is reset to 0 when a shipment
	 * request succeeds.
	 */
	private int checkCount = 0;
	/**
	 * Base poll delay in milliseconds, multiplied by checkCount.
	 */
	private long time = 3000L;

	private LoadingDialog loadingDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_v);
	};

	public void getIntentData() {
		super.getIntentData();
		// Defaults to 0 when the intent carries no id.
		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void initUi() {
		super.initUi();
		navBackTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("订单详情");

		mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.ahedy_srl);
		mSwipeLayout.setColorSchemeResources(R.color.ahedy_pcolor_one,
				R.color.ahedy_pcolor_two, R.color.ahedy_pcolor_three,
				R.color.ahedy_pcolor_foure);

		nameTv = (TextView) findViewById(R.id.name_tv);
		picIv = (ImageView) findViewById(R.id.pic_iv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		codeTv = (TextView) findViewById(R.id.code_tv);
		statusBtn = (TextView) findViewById(R.id.status_btn);
		automatIdTv = (TextView) findViewById(R.id.automat_id_tv);
		orderIdTv = (TextView) findViewById(R.id.order_id_tv);
		orderPrizeTv = (TextView) findViewById(R.id.order_price_tv);
		payDateTv = (TextView) findViewById(R.id.date_tv);
		payInfoTv = (TextView) findViewById(R.id.pay_info_tv);
		questionBtn = (Button) findViewById(R.id.question_btn);
		reLoadV = findViewById(R.id.net_reload_ll);
		reLoadBtn = (Button) findViewById(R.id.net_reload_btn);
		orderBodyV = findViewById(R.id.body_v);

		loadingDialog = new LoadingDialog(this);

		// Starts the first detail load without a user gesture.
		mSwipeLayout.autoRefresh();
	}

	@Override
	public void initListener() {
		super.initListener();

		mSwipeLayout.setOnRefreshListener(this);
		statusBtn.setOnClickListener(this);
		questionBtn.setOnClickListener(this);
		reLoadBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Map<String, String> params = null;
		switch (v.getId()) {
		case R.id.net_reload_btn:
			reLoadV.setVisibility(View.GONE);
			mSwipeLayout.setRefreshing(true);
			postDetal();
			break;
		case R.id.status_btn:
			// The confirm dialog opens only when online. Offline taps do nothing.
			if (NetUtil.isConnected(this)) {
				Intent intent1 = new Intent();
				intent1.setClass(this, AlertDialogActivity.class);
				intent1.putExtra("code", orderModelDetail.automatSn);
				intent1.putExtra("smallUrl", orderModelDetail.image);
				startActivityForResult(intent1, ALERTDIALOG);
			}

			break;
		case R.id.question_btn:
			intent = new Intent(this, AWebActivity.class);
			params = new HashMap<String, String>();
			// The order serial number is added as the "sn" query parameter of the feedback URL.
			params.put("sn", orderModelDetail.orderSn);
			intent.putExtra("mUrl",
					HttpParamsUtil.getUrl(Api.ORDER_FEEDBACK, params));
			LogUtil.e("问题反馈",HttpParamsUtil.getUrl(Api.ORDER_FEEDBACK, params));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled dialogs and other request codes are ignored, so shipping starts only on an OK
		// result from the confirm dialog.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case ALERTDIALOG:
				orderShipment();
				break;
			}
			break;
		}
	}

	/**
	 * 出货
	 */
	private void orderShipment() {
		loadingDialog.setLoadText("正在出货");
		// The dialog cannot be dismissed while dispensing and polling are in progress. Each ending
		// path dismisses it explicitly.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		orderShipmentApi = new OrderShipmentApi(this, orderModelDetail.pickupCode);
		DortetecHTTPManager dortetecHTTPManager = DortetecHTTPManager.getInstance();
		dortetecHTTPManager
				.getOrderShipment(new LQBaseHTTPManagerListener() {

					@Override
					public void run(LQBaseRequest request) {
						orderShipmentApi = (OrderShipmentApi) request;
						// On success, polling begins from a count of 0. On failure, the server
						// message is shown and the dialog closes.
						if (NetStatus.STATE_SUCCESS == orderShipmentApi.responseResultCode) {
							checkCount = 0;
							checkOrderStatus();
						} else {
							showMsg(orderShipmentApi.responseResultMsg, MessageUtil.TYPE_FAILED);
							loadingDialog.dismiss();
						}
					}
				}, orderShipmentApi);
	}

	@Override
	public void initData() {
		super.initData();

	}

	/**
	 * 出货后获得订单状态
	 */
	private void checkOrderStatus() {
		// Counting before scheduling makes the delay 3s, then 6s, then 9s. For example, if the
		// goods are still not out after the poll with checkCount 3, the loop stops and reports
		// failure, about 18s after shipment started.
		checkCount++;
		GlobalThreadManager.runInUiThreadDelayed(new Runnable() {

			@Override
			public void run() {
				orderStatusApi = new OrderStatusApi(OrderDetailActivity.this, orderModelDetail.orderSn + "");
				DortetecHTTPManager dortetecHTTPManager = DortetecHTTPManager
						.getInstance();
				dortetecHTTPManager.getOrderStatus(
						new LQBaseHTTPManagerListener() {

							@Override
							public void run(LQBaseRequest request) {
								orderStatusApi = (OrderStatusApi) request;
								if (orderStatusApi.getPayResult() != null) {
									PayResult payResult = orderStatusApi
											.getPayResult();
									LogUtil.i(TAG, "---payResult:"
											+ payResult);
									// Success requires both a paid status and a goods-out status.
									// Any other combination retries while checkCount is under 3.
									if (payResult.payStatus == payResult.PAY_SUCCESS
											&& payResult.goodsStatus == payResult.GOODS_OUT) {
										loadingDialog.dismiss();
										showMsg("出货成功");
									} else {
										if (checkCount < 3) {
											// 轮询检查
											checkOrderStatus();
										} else {
											loadingDialog.dismiss();
											showMsg("出货失败", MessageUtil.TYPE_FAILED);
										}
									}
								} else {
									loadingDialog.dismiss();
									MessageUtil.showMsg(orderStatusApi.responseResultMsg);
								}
							}

						}, orderStatusApi);
			}
		}, checkCount * time);
	}

	private void setData() {
		if (orderModelDetail != null) {
			orderPrizeTv.setText(orderModelDetail.money);
			nameTv.setText(orderModelDetail.title);
			if (StringUtil.isNotEmpty(orderModelDetail.image)) {
				picIv.setImageURI(Uri.parse(orderModelDetail.image));
			}
			addressTv.setText(orderModelDetail.automatTitle);
			// setText first replaces the status text. The payment breakdown is then appended on a
			// new line at the end of this method.
			switch (orderModelDetail.payStatus) {
			case OrderConfig.PAY_STATUS_NO:
				payInfoTv.setText("未支付");
				break;
			case OrderConfig.PAY_STATUS_OK:
				payInfoTv.setText("交易成功");
				break;
			case OrderConfig.PAY_STATUS_REFUND:
				payInfoTv.setText("已退款");
				break;
			}
			codeTv.setText(orderModelDetail.pickupCode);
			switch (orderModelDetail.pickupStatus) {
			// Only status 0 (not yet picked up) enables the pickup button. Every other value
			// disables it with a matching label.
			case 0:
				statusBtn.setEnabled(true);
				statusBtn.setText("一键取货");
				break;
			case 1:
				statusBtn.setText("已取货");
				statusBtn.setEnabled(false);
				break;
			case 2:
				statusBtn.setEnabled(false);
				statusBtn.setText("正在出货");
				break;
			case 3:
				statusBtn.setEnabled(false);
				statusBtn.setText("出货失败");
				break;
			default:
				statusBtn.setEnabled(false);
				statusBtn.setText("出货失败");
				break;
			}
			automatIdTv.setText(orderModelDetail.automatSn);
			orderIdTv.setText(orderModelDetail.orderSn);
			orderPrizeTv.setText(orderModelDetail.money);
			payDateTv.setText(orderModelDetail.date);
			// The balance amount is always listed. The third-party amount is added after the
			// channel label for every pay type except BLK_PAY.
			StringBuilder payInfoSb = new StringBuilder("余额支付  ");
			payInfoSb.append(orderModelDetail.balanceAmount);
			switch (orderModelDetail.pay) {
			case OrderConfig.ALI_PAY:
				payInfoSb.append("\n支付宝支付  ");
				break;
			case OrderConfig.WECHAT_PAY:
				payInfoSb.append("\n微信支付  ");
				break;
			case OrderConfig.BEST_PAY:
				payInfoSb.append("\n翼支付  ");
				break;
			case OrderConfig.BLK_PAY:
				break;
			}
			if (orderModelDetail.pay != OrderConfig.BLK_PAY) {
				payInfoSb.append(orderModelDetail.thirdAmount);
			}
			payInfoTv.append("\n" + payInfoSb);
			mSwipeLayout.setRefreshing(false);
		}

	}

	private void postDetal() {
		orderDetailApi = new OrderDetailApi(this, id);
		DortetecHTTPManager dortetecHTTPManager = DortetecHTTPManager.getInstance();
		dortetecHTTPManager.getOrderDetail(new LQBaseHTTPManagerListener() {

			@Override
			public void run(LQBaseRequest request) {
				mSwipeLayout.setRefreshing(false);
				if (request.getError() == null) {
					// Marks a successful load. From then on, failures keep the current view
					// instead of showing the reload panel.
					isLoad = true;
					orderBodyV.setVisibility(View.VISIBLE);
					orderDetailApi = (OrderDetailApi) request;
					if (orderDetailApi != null) {
						orderModelDetail = orderDetailApi.getOrderModelDetail();
						setData();
					} else {
						BaseApp.mApp.showMsg(orderDetailApi.responseResultMsg);
					}
				} else {
					// 首次加载数据出错，则显示重新加载界面
					if (!isLoad) {
						reLoadV.setVisibility(View.VISIBLE);
					}
				}
			}
		}, orderDetailApi);
	}

	@Override
	public void onRefresh() {
		postDetal();
	}

}
