/*
 * Starts a wallet top-up by posting the login token, a pay method code and an amount to
 * wallet/recharge. The pay code decides how a successful reply is parsed: the WeChat pay code
 * yields a RechargeWXResult, and any other code yields a RechargeResultModel. Callers read the
 * getter that matches the pay code they chose.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.RechargeResultModel;
import com.example.blke.model.RechargeWXResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包充值
 */
public class WalletRechargeApi extends DortetecHTTPRequest {
    private Context context;
    private int pay;
    private float amount;

    public WalletRechargeApi(Context context, int pay, float amount) {
        this.context = context;
        this.pay = pay;
        this.amount = amount;
    }

    /**
     * Both results start as new empty models. The getter that does not match the pay code, or one
     * whose parse threw, returns this default.
     */
    private RechargeResultModel rechargeResultModel = new RechargeResultModel();
    private RechargeWXResult rechargeWXResult=new RechargeWXResult();
    @Override
    public String getRequestUrl() {
        return "wallet/recharge";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        map.put("pay", "" + pay);
        // Float-to-string concatenation, so an amount of 10 is sent as "10.0" and 9.9f as "9.9".
        map.put("amount", "" + amount);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;

            try {
                // For example, with pay equal to OrderConfig.WECHAT_PAY only rechargeWXResult
                // changes; with any other value only rechargeResultModel does.
                switch (pay) {
                    case OrderConfig.WECHAT_PAY://微信
                        rechargeWXResult = JsonUtil.parseJsonToBean(json.toString(), RechargeWXResult.class);
                        break;
                    default:
                        rechargeResultModel = JsonUtil.parseJsonToBean(json.toString(), RechargeResultModel.class);
                        break;
                }
            } catch (Exception e) {
            }


        } else {
            LogUtil.e("", error.getMessage());
        }
    }

    public RechargeWXResult getRechargeWXResult() {
        return rechargeWXResult;
    }

    public RechargeResultModel getRechargeResultModel() {
        return rechargeResultModel;
    }
}
