/*
 * Drives the recharge page. checkAmount validates the entered amount and stores it; pay then posts
 * a recharge order with that amount and the current pay way, and hands the server's reply to the
 * WeChat pay helper or to Alipay. checkAmount must succeed before pay is called, because pay sends
 * whatever amount was last stored. The Alipay outcome is handled back on the main thread, and
 * success is broadcast through AccountHelper. paySuccess then either closes the page or refreshes
 * the balance and opens the completion page.
 */
package com.example.blke.activity.my.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dortetec.dortetec.wxapi.WxPay_Helper;
import com.example.blke.activity.my.MyRechargeCompleteActivity;
import com.example.blke.activity.my.account.AccountHelper;
import com.example.blke.activity.my.account.ExchangeActivity;
import com.example.blke.activity.my.account.view.AccountView;
import com.example.blke.activity.my.bill.BillListActivity;
import com.example.blke.config.OrderConfig;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.WalletRechargeApi;
import com.example.blke.pay.AliPayResult;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;
import com.tp.lib.util.thread.GlobalThreadManager;


/**
 * 充值页的请求，同 RechargeFragment：余额（user/get_user_money），充值（wallet/recharge）后由支付宝或微信支付；
 * 已支付时通过 AccountHelper 通知页面。
 */
public class AccountPresenter implements AccountContract {
    private Activity activity;
    private AccountView view;
    private boolean payActivity;
    /**
     * Alipay is the default until setPayWay is called with the WeChat value.
     */
    private int payWay = OrderConfig.ALI_PAY;
    /**
     * Written by checkAmount before its zero test, so a rejected zero also lands here.
     */
    private float amount;
    /**
     * Bound to the main looper so the Alipay outcome, produced on a pool thread, is shown on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AccountPresenter(Activity activity, AccountView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadData() {
        UserUtil.getUserMoney();
    }

    @Override
    public void setPayActivity(boolean payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void openExchange() {
        activity.startActivity(new Intent(activity, ExchangeActivity.class));
    }

    @Override
    public void openDetail() {
        activity.startActivity(new Intent(activity, BillListActivity.class));
    }

    @Override
    public boolean checkAmount(String amount, int index) {
        if (!StringUtil.isNotEmpty(amount)) {
            MessageUtil.showMsg("请输入充值金额", MessageUtil.TYPE_INFO);
            return false;
        }
        // Only typed-in amounts (index below 0) are checked for a leading or trailing dot, such as
        // ".5" or "5."; preset amounts skip this check.
        if (index < 0 && (amount.startsWith(".") || amount.endsWith("."))) {
            MessageUtil.showMsg("输入金额格式错误", MessageUtil.TYPE_FAILED);
            return false;
        }
        this.amount = Float.valueOf(amount);
        // For example, "0.00" parses to 0 and is rejected, while "10" is stored as 10.0 and
        // passes.
        if (this.amount == 0) {
            MessageUtil.showMsg("充值金额不能为0", MessageUtil.TYPE_FAILED);
            return false;
        }
        return true;
    }

    @Override
    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    @Override
    public void pay() {
        // The callback hides the indicator before it branches, so the indicator clears on success
        // and on error alike.
        view.showLoading();
        // The request carries the current pay way and amount, and the callback reads its reply
        // fields from this same api object.
        final WalletRechargeApi api = new WalletRechargeApi(activity, payWay, amount);
        DortetecHTTPManager.getInstance().getWalletRecharge(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                view.hideLoading();
                if (request.getError() != null) {
                    MessageUtil.showMsg(api.responseResultMsg);
                } else if (payWay == OrderConfig.WECHAT_PAY) {
                    // The singleton helper needs the context and the WeChat order data before init
                    // and doPayReq; nothing in this method waits for the WeChat result.
                    WxPay_Helper helper = WxPay_Helper.getInstance();
                    helper.setContext(activity);
                    helper.setPayData(api.getRechargeWXResult());
                    helper.init();
                    helper.doPayReq();
                } else {
                    // Any pay way other than WeChat takes the Alipay path, using the order string
                    // from the reply.
                    aliPay(api.getRechargeResultModel().payStr);
                }
            }
        }, api);
    }

    /**
     * PayTask blocks, so it runs on the pool; "9000" means paid.
     */
    private void aliPay(final String payStr) {
        GlobalThreadManager.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                final AliPayResult result = AliPayResult.pay(activity, payStr);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is broadcast through AccountHelper instead of being handled
                        // here; any other status shows the result memo.
                        if ("9000".equals(result.getResultStatus())) {
                            AccountHelper.notifyListener();
                        } else {
                            MessageUtil.showMsg(result.getMemo());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void paySuccess() {
        // When opened from the payment page, success only closes this page; otherwise the balance
        // is refreshed and the completion page is opened.
        if (payActivity) {
            view.finishView();
        } else {
            loadData();
            activity.startActivity(new Intent(activity, MyRechargeCompleteActivity.class));
        }
    }
}
