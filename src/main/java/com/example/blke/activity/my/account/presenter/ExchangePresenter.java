/*
 * Drives the exchange page. requestCode fetches a verification code and shows it through the view.
 * exchange sends the redeem code together with a verification code. After a successful exchange it
 * refreshes the balance and fetches a new verification code, so the button shows a fresh one.
 */
package com.example.blke.activity.my.account.presenter;

import android.content.Context;

import com.example.blke.activity.my.account.view.ExchangeView;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.WalletCodeApi;
import com.example.blke.network.realizeapi.WalletExChangeApi;
import com.example.blke.util.UserUtil;
import com.example.blke.util.message.MessageUtil;

/**
 * 兑换页的请求，同 fragment/ExchangeFragment：校验码（wallet/random），兑换（wallet/recharge 带 random 和 code）；
 * 兑换成功后刷新余额并换一个校验码。
 */
public class ExchangePresenter implements ExchangeContract {
    private Context context;
    private ExchangeView view;

    public ExchangePresenter(Context context, ExchangeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestCode() {
        final WalletCodeApi api = new WalletCodeApi(context);
        DortetecHTTPManager.getInstance().getWalletCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // A failed code request changes nothing, and whatever code was shown stays on the
                // button.
                if (request.getError() == null) {
                    view.showCode(api.getRandom());
                }
            }
        }, api);
    }

    @Override
    public void exchange(String code, String random) {
        final WalletExChangeApi api = new WalletExChangeApi(random, code);
        DortetecHTTPManager.getInstance().getWalletExchange(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The server message is shown whether the exchange succeeds or fails.
                MessageUtil.showMsg(api.responseResultMsg);
                if (request.getError() == null) {
                    UserUtil.getUserMoney();
                    requestCode();
                }
            }
        }, api);
    }
}
