/*
 * Runs the payment page's server flow. pay checks the network, creates an order, then payOrder
 * branches on the channel. Alipay runs the SDK on a pool thread and posts the result to the main
 * thread. WeChat hands the data to WxPay_Helper and waits for onWxPaySuccess. Any other channel
 * goes straight to checkPay. checkPay reads the order status, and on success toSuccess starts
 * PaySuccessActivity and closes the page. goodsInfo, oid, source and order are written by earlier
 * steps and read by later ones.
 */
package com.example.blke.activity.store.pay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dortetec.dortetec.wxapi.WxPay_Helper;
import com.example.blke.activity.store.PaySuccessActivity;
import com.example.blke.activity.store.pay.view.PayView;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.RechargeWXResult;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.GetGoodsInfoApi;
import com.example.blke.network.realizeapi.OrderNewOrderApi;
import com.example.blke.network.realizeapi.OrderPayOrderApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.network.realizeapi.UserGetUserMoney;
import com.example.blke.pay.AliPayResult;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.NetUtil;
import com.alipay.sdk.app.PayTask;
import com.tp.lib.util.thread.GlobalThreadManager;


/**
 * 支付页的请求，同 PayActivity：商品信息（automat/get_goods_info），余额（user/get_user_money，结果以
 * UpdateUserMoneyEvent 到达），下单（Order/new_order）后按 payChannel 支付（Order/pay_order）：
 * 4 余额直接查单，1 支付宝、2 微信由 SDK 支付后查单（Order/order_status）；已支付则进入取货码页。
 */
public class PayPresenterImpl implements PayPresenter {
    private static final String TAG = PayPresenterImpl.class.getSimpleName();
    private Activity activity;
    private PayView view;
    /**
     * Assigned only by a successful getGoodsInfo, where goods was non-null; otherwise it stays
     * null, and toSuccess falls back to the intent for smallUrl.
     */
    private GoodsInfo goodsInfo;
    /**
     * Holds the goodsKey passed to pay and is forwarded to PaySuccessActivity as oid.
     */
    private String oid;
    private String source;
    /**
     * Set from the new_order reply. Its sn drives pay_order and order_status, and its code is
     * filled from the pay_order reply.
     */
    private AliPayOrderModer order;
    /**
     * Bound to the main looper so the Alipay result, computed on a pool thread, updates the view
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayPresenterImpl(Activity activity, PayView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getGoodsInfo(String goodsKey, String goodsId) {
        final GetGoodsInfoApi api = new GetGoodsInfoApi(activity, goodsKey, goodsId);
        DortetecHTTPManager.getInstance().getGoodsInfo(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // Success needs both no request error and a non-null goods entry; anything else
                // hides loading and shows the server message.
                if (request.getError() == null && api.getGoodsInfo().goods != null) {
                    goodsInfo = api.getGoodsInfo();
                    view.showGoodsInfo(goodsInfo);
                } else {
                    view.dismissLoading();
                    view.showError(api.responseResultMsg);
                }
            }
        }, api);
    }

    @Override
    public void getUserMoney() {
        DortetecHTTPManager.getInstance().getUserMoney(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The balance reply is only logged here; nothing in this class reads it.
                LogUtil.i(TAG, "user money: " + request.getResponseString());
            }
        }, new UserGetUserMoney());
    }

    /**
     * threePayFlag is not sent: Order/pay_order takes only the channel, and the server charges the
     * balance part of a third-party payment itself.
     */
    @Override
    public void pay(String goodsKey, int goodsId, String source, final int payChannel, int threePayFlag) {
        // Offline, no order is created: loading is hidden and the network error shown.
        if (!NetUtil.isConnected(activity)) {
            view.dismissLoading();
            view.showNetworkError();
            return;
        }
        // oid and source are saved now because toSuccess reads them after the asynchronous steps
        // finish.
        this.oid = goodsKey;
        this.source = source;
        final OrderNewOrderApi api = new OrderNewOrderApi(activity, goodsKey, goodsId, source);
        DortetecHTTPManager.getInstance().getOrderNewOrder(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // On a new_order error only the loading indicator is hidden; no message is shown.
                if (request.getError() == null) {
                    order = api.getAliPayOrderModer();
                    // payOrder reads the order field, so it must be assigned first, as here.
                    payOrder(payChannel);
                } else {
                    view.dismissLoading();
                }
            }
        }, api);
    }

    private void payOrder(final int payChannel) {
        final OrderPayOrderApi api = new OrderPayOrderApi(activity, order.sn, payChannel);
        DortetecHTTPManager.getInstance().getOrderPayOrder(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                if (request.getError() != null) {
                    view.dismissLoading();
                } else if (payChannel == OrderConfig.ALI_PAY) {
                    order.code = api.getAliPayOrderModer().code;
                    aliPay(api.getAliPayOrderModer().payStr);
                } else if (payChannel == OrderConfig.WECHAT_PAY) {
                    // WeChat: the flow stops after the request is sent, and continues only when
                    // onWxPaySuccess is called.
                    RechargeWXResult wx = api.getRechargeWXResult();
                    wx.sn = order.sn;
                    order.code = wx.code;
                    WxPay_Helper helper = WxPay_Helper.getInstance();
                    helper.setContext(activity);
                    helper.setPayData(wx);
                    // The helper gets its context and pay data before init and doPayReq are
                    // called.
                    helper.init();
                    helper.doPayReq();
                } else {
                    order.code = api.getAliPayOrderModer().code;
                    checkPay();
                }
            }
        }, api);
    }

    /**
     * PayTask blocks, so it runs on the pool; "9000" means paid, which the server then confirms.
     */
    private void aliPay(final String payStr) {
        GlobalThreadManager.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // AliPayResult.pay runs on the pool thread; only its result crosses to the main
                // thread.
                final AliPayResult result = AliPayResult.pay(activity, payStr);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With the constant on the left, a null result status takes the failure
                        // branch instead of throwing.
                        if ("9000".equals(result.getResultStatus())) {
                            checkPay();
                        } else {
                            view.dismissLoading();
                            view.showError(result.getMemo());
                        }
                    }
                });
            }
        });
    }

    private void checkPay() {
        final OrderStatusApi api = new OrderStatusApi(activity, order.sn);
        DortetecHTTPManager.getInstance().getOrderStatus(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // Loading is hidden for every reply. A request error ends the flow with no
                // message; a status other than PAY_STATUS_OK shows "支付失败".
                view.dismissLoading();
                if (request.getError() == null) {
                    if (api.getPayResult().payStatus == OrderConfig.PAY_STATUS_OK) {
                        toSuccess();
                    } else {
                        view.showError("支付失败");
                    }
                }
            }
        }, api);
    }

    private void toSuccess() {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("mGoodsInfo", goodsInfo);
        intent.putExtra("oid", oid);
        intent.putExtra("mAliPayOrderModer", order);
        // num is passed through from the launching intent's "no" extra.
        intent.putExtra("num", activity.getIntent().getStringExtra("no"));
        // goodsInfo.goods cannot be null when goodsInfo is set, so only goodsInfo and image are
        // tested. If either is null, the launching intent's smallUrl is used.
        intent.putExtra("smallUrl", goodsInfo != null && goodsInfo.goods.image != null
                ? goodsInfo.goods.image.smallUrl : activity.getIntent().getStringExtra("smallUrl"));
        intent.putExtra("source", source);
        activity.startActivity(intent);
        // The payment page is closed right after the success page starts.
        view.closePage();
    }

    @Override
    public void onWxPaySuccess() {
        // Closes the completion dialog and shows loading before rechecking the order saved by pay.
        view.dismissDialog();
        view.showLoading();
        checkPay();
    }
}
