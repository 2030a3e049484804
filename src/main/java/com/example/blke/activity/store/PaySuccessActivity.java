/*
 * Shows the pickup code after a purchase and lets the user either buy again or have the goods
 * dispensed. Tapping "again" either restarts the product screen for a vending-machine order or
 * returns RESULT_OK to the caller. Tapping "out" opens a confirmation dialog. Its OK result starts
 * a shipment request, then polls the order status up to three times with growing delays. One
 * non-cancelable loading dialog stays up through that whole chain, and only the network callbacks
 * dismiss it.
 */
package com.example.blke.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.activity.MainActivity;
import com.example.blke.adapter.AdvAdapter;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.NearAutomatModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.OrderShipmentApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.pay.PayResult;
import com.example.blke.util.LogUtil;
import com.example.blke.util.http.NetStatus;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.LoadingDialog;
import com.tp.lib.util.thread.GlobalThreadManager;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the confirmation dialog; onActivityResult matches it so that only that
     * dialog's OK result triggers a shipment.
     */
    private static final int ALERTDIALOG = 1;

    private GoodsInfo mGoodsInfo;
    private AliPayOrderModer mAliPayOrderModer;

    private TextView codeTv;
    private TextView againTv, outTv;
    private int width;
    private AdvAdapter mAdvAdapter;
    /**
     * Reset to 0 when a shipment succeeds and incremented before each scheduled check, so it also
     * scales that check's delay.
     */
    private int checkCount = 0;       //订单状态检查次数,最多3次
    /**
     * Base step in milliseconds for the poll delay: check n waits n * time - 1000 ms, i.e. 1000,
     * 3000 and 5000 ms for checks 1 to 3.
     */
    private long time = 2000;
    private LoadingDialog loadingDialog;
    private OrderShipmentApi orderShipmentApi;
    private OrderStatusApi orderStatusApi;
    private String oid;
    /**
     * Only the value "1" takes the branch that relaunches AutomatProductActivity when "again" is
     * tapped.
     */
    private String source;//自动售货机与点货的判断

    /**
     * ****************************************
     * 初始化系列
     * *****************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_success_v);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // "num" and "smallUrl" are not copied into fields; onClick reads them from getIntent()
        // each time it needs them.
        oid = getIntent().getStringExtra("oid");
        mAliPayOrderModer = (AliPayOrderModer) getIntent().getSerializableExtra("mAliPayOrderModer");
        mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("购买成功");
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the user cannot close it while the shipment and polling run; each
        // callback outcome dismisses it explicitly.
        loadingDialog.setCancelable(false);
        codeTv = (TextView) this.findViewById(R.id.code_tv);
        againTv = (TextView) this.findViewById(R.id.again_tv);
        outTv = (TextView) this.findViewById(R.id.out_tv);
    }

    @Override
    public void initListener() {

        // Back navigation goes to MainActivity with CLEAR_TOP, which removes the screens stacked
        // above it instead of only closing this one.
        navBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        againTv.setOnClickListener(this);
        outTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on getIntentData having filled mAliPayOrderModer; without it the code view keeps
        // its layout text.
        if (mAliPayOrderModer != null) {

            codeTv.setText("取货码：" + mAliPayOrderModer.code);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdvAdapter != null)
            mAdvAdapter.scrollControl(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdvAdapter != null)
            mAdvAdapter.scrollControl(true);

    }

    /**
     * Shared handler for the "again" and "out" buttons; the Intent is configured per branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.again_tv:
                // For source "1", a NearAutomatModel carrying oid and num is built so the product
                // screen reopens for the same machine. Any other source just returns RESULT_OK,
                // which only reaches a caller that started this screen for a result.
                if (source.equals("1")) {
                    intent.setClass(this, AutomatProductActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("oid", oid);
                    NearAutomatModel machine = new NearAutomatModel();
                    machine.oid = oid;
                    machine.num = getIntent().getStringExtra("num");
                    intent.putExtra("NearAutomatModel", machine);
                    startActivity(intent);
                } else {//需要自己主动返回
                    setResult(Activity.RESULT_OK);
                }

                // Finishes in both branches, so this screen never stays on the stack after
                // "again".
                finish();
                break;
            case R.id.out_tv:
                // Without a network connection the tap does nothing and no dialog opens.
                if (NetUtil.isConnected(this)) {
                    intent.setClass(this, AlertDialogActivity.class);
                    // The "num" extra is handed to the dialog under the key "code".
                    intent.putExtra("code", getIntent().getStringExtra("num"));
                    intent.putExtra("smallUrl", getIntent().getStringExtra("smallUrl"));
                    startActivityForResult(intent, ALERTDIALOG);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled dialog or any other request code must not dispense
        // goods.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == ALERTDIALOG)) {

            orderShipment();
        }
    }

    /**
     * 出货并且检测订单状态
     */
    private void orderShipment() {
        // Requests shipment by pickup code. On success it starts polling; on failure it shows the
        // server message and closes the dialog. It dereferences mAliPayOrderModer, so it needs the
        // order model from the intent.
        loadingDialog.setLoadText("正在出货");
        loadingDialog.show();
        orderShipmentApi = new OrderShipmentApi(this, mAliPayOrderModer.code);
        DortetecHTTPManager.getInstance().getOrderShipment(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                orderShipmentApi = (OrderShipmentApi) request;
                if (NetStatus.STATE_SUCCESS == orderShipmentApi.responseResultCode) {
                    // Resets the counter so that a repeated shipment gets all three checks again
                    // and a first delay of 1000 ms.
                    checkCount = 0;
                    checkOrderStatus();

                } else {
                    showMsg(orderShipmentApi.responseResultMsg, MessageUtil.TYPE_FAILED);
                    loadingDialog.dismiss();

                }
            }
        }, orderShipmentApi);
    }

    /**
     * 检查订单状态
     */
    private void checkOrderStatus() {
        // Incremented before scheduling so the delay uses a 1-based count: 1 gives 2000 - 1000 =
        // 1000 ms.
        checkCount++;
        GlobalThreadManager.runInUiThreadDelayed(new Runnable() {
            @Override
            public void run() {

                // The status query is keyed by the order's sn, turned into a string by appending
                // "".
                orderStatusApi = new OrderStatusApi(PaySuccessActivity.this, mAliPayOrderModer.sn + "");
                DortetecHTTPManager.getInstance().getOrderStatus(new LQBaseHTTPManagerListener() {
                    @Override
                    public void run(LQBaseRequest request) {
                        orderStatusApi = (OrderStatusApi) request;
                        if (orderStatusApi.getPayResult() != null) {
                            PayResult payResult = orderStatusApi.getPayResult();
                            LogUtil.i(TAG, "---payResult:" + payResult);

                            // Counts as done only when the order is both paid and marked as
                            // shipped; any other combination goes to the retry branch.
                            if ((payResult.payStatus == payResult.PAY_SUCCESS) && (payResult.goodsStatus == payResult.GOODS_OUT)) {
                                loadingDialog.dismiss();
                                showMsg("出货成功");

                            } else {
                                // Each retry is scheduled from the previous callback, so the waits
                                // add up: about 1 s, then 3 s, then 5 s. A third unfinished result
                                // reports failure.
                                if (checkCount < 3) {

                                    checkOrderStatus();
                                } else {
                                    loadingDialog.dismiss();
                                    showMsg("出货失败", MessageUtil.TYPE_FAILED);
                                }
                            }

                        } else {
                            // A missing PayResult ends polling at once, without a retry, and shows
                            // the server's message.
                            loadingDialog.dismiss();
                            MessageUtil.showMsg(orderStatusApi.responseResultMsg);

                        }
                    }
                }, orderStatusApi);
            }
        }, checkCount * time - 1000);
    }
}
