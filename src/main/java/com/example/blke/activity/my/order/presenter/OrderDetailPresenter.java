/*
 * Drives the order detail page: it loads the order, starts pickup, polls for the dispense outcome,
 * requests refunds and opens the feedback page. loadOrder stores the order that every other action
 * reads, so those actions need a successful load first. Pickup goes through a confirm page. On
 * return, onPayResult asks for shipment by pickup code, then checkOrderStatus polls the order
 * status up to three times with growing delays before it reports failure.
 */
package com.example.blke.activity.my.order.presenter;

import android.app.Activity;
import android.content.Intent;

import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.activity.my.order.view.OrderView;
import com.example.blke.base.AWebActivity;
import com.example.blke.config.Api;
import com.example.blke.model.OrderModelDetail;
import com.example.blke.model.RefundEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.OrderDetailApi;
import com.example.blke.network.realizeapi.OrderRefundApi;
import com.example.blke.network.realizeapi.OrderShipmentApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.pay.PayResult;
import com.example.blke.util.http.HttpParamsUtil;
import com.example.blke.util.http.NetStatus;
import com.example.blke.util.message.MessageUtil;
import com.tp.lib.util.thread.GlobalThreadManager;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 订单详情的请求，同 OrderDetailActivity：详情（Order/detail），取货（Order/shipment 后轮询 Order/order_status，
 * 3 秒、6 秒、9 秒），售后反馈页；另有退款（Order/refund），结果以 RefundEvent 发出。
 */
public class OrderDetailPresenter implements OrderPresenter {
    /**
     * Request code under which the pickup confirm page is started for a result.
     */
    private static final int ALERTDIALOG = 1;
    /**
     * Base poll step in ms: check n waits n times this value, so 3 s, 6 s, then 9 s.
     */
    private static final long TIME = 3000L;
    private Activity activity;
    private OrderView view;
    /**
     * Set only on a successful load, so it is null until then; a later failed reload keeps it.
     */
    private OrderModelDetail order;
    /**
     * Number of status checks started for the current pickup; reset to 0 after each successful
     * shipment request.
     */
    private int checkCount;

    public OrderDetailPresenter(Activity activity, OrderView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadOrder(int orderId) {
        final OrderDetailApi api = new OrderDetailApi(activity, orderId);
        DortetecHTTPManager.getInstance().getOrderDetail(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The refresh spinner stops whether the load succeeded or not.
                view.setRefreshing(false);
                if (request.getError() == null) {
                    order = api.getOrderModelDetail();
                    view.showOrder(order);
                } else if (order == null) {
                    view.showLoading();
                }
            }
        }, api);
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(activity, AlertDialogActivity.class);
        // The confirm page gets the machine serial and the product image of the loaded order.
        intent.putExtra("code", order.automatSn);
        intent.putExtra("smallUrl", order.image);
        activity.startActivityForResult(intent, ALERTDIALOG);
    }

    @Override
    public void onPayResult() {
        final OrderShipmentApi api = new OrderShipmentApi(activity, order.pickupCode);
        DortetecHTTPManager.getInstance().getOrderShipment(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // Success here is judged by the response code, not by the request error.
                if (NetStatus.STATE_SUCCESS == api.responseResultCode) {
                    // The counter restarts before the first poll, so each pickup gets its own
                    // three checks.
                    checkCount = 0;
                    checkOrderStatus();
                } else {
                    view.hideLoading();
                    MessageUtil.showMsg(api.responseResultMsg, MessageUtil.TYPE_FAILED);
                }
            }
        }, api);
    }

    private void checkOrderStatus() {
        // Incremented before scheduling, so checks 1, 2 and 3 wait 3000, 6000 and 9000 ms, 18 s in
        // all.
        checkCount++;
        GlobalThreadManager.runInUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                final OrderStatusApi api = new OrderStatusApi(activity, order.orderSn);
                DortetecHTTPManager.getInstance().getOrderStatus(new LQBaseHTTPManagerListener() {
                    @Override
                    public void run(LQBaseRequest request) {
                        PayResult payResult = api.getPayResult();
                        // Counted as done only when payment succeeded and the goods are reported
                        // out; any other combination counts as not yet.
                        if (payResult.payStatus == payResult.PAY_SUCCESS && payResult.goodsStatus == payResult.GOODS_OUT) {
                            view.hideLoading();
                            MessageUtil.showMsg("出货成功");
                            view.refreshDone();
                        } else if (checkCount < 3) {
                            checkOrderStatus();
                        } else {
                            view.hideLoading();
                            MessageUtil.showMsg("出货失败", MessageUtil.TYPE_FAILED);
                        }
                    }
                }, api);
            }
        }, checkCount * TIME);
    }

    @Override
    public void requestRefund() {
        final OrderRefundApi api = new OrderRefundApi(activity, order.orderSn);
        DortetecHTTPManager.getInstance().getOrderRefund(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The server message is shown whatever the outcome.
                MessageUtil.showMsg(api.responseResultMsg);
                // A RefundEvent carrying success or failure is posted on the default EventBus
                // before any reload.
                EventBus.getDefault().post(new RefundEvent(request.getError() == null));
                if (request.getError() == null) {
                    // Only a successful refund reloads the order.
                    view.refreshDone();
                }
            }
        }, api);
    }

    @Override
    public void onHeaderRightClick() {
        Map<String, String> params = new HashMap<String, String>();
        // The feedback page URL is built from the feedback endpoint, with the order number as sn.
        params.put("sn", order.orderSn);
        Intent intent = new Intent(activity, AWebActivity.class);
        intent.putExtra("mUrl", HttpParamsUtil.getUrl(Api.ORDER_FEEDBACK, params));
        activity.startActivity(intent);
    }
}
