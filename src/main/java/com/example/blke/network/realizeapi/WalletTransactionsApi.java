/*
 * Fetches the wallet transaction list from wallet/transactions with the login token and an
 * optional next_id, and keeps the parsed BillListResult for getBillListResult. On failure the
 * server message is shown and the error is logged, and the previous result stays.
 */
package com.example.blke.network.realizeapi;

import android.content.Context;

import com.example.blke.BaseApp;
import com.example.blke.model.BillListResult;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.util.JsonUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.message.MessageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包流水
 */

public class WalletTransactionsApi  extends DortetecHTTPRequest {

    private Context context;
    private int next_id;//为0时不传

    public WalletTransactionsApi(Context context, int next_id) {
        this.context = context;
        this.next_id = next_id;
    }

    /**
     * Starts as an empty result, so the getter returns it until a reply is parsed.
     */
    private BillListResult billListResult=new BillListResult();

    @Override
    public String getRequestUrl() {
        return "wallet/transactions";
    }

    @Override
    public Map<String, String> getRequestArgument() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", BaseApp.mApp.getKv().getString("token", ""));
        // For example, next_id 0 sends only the token, while next_id 40 also sends next_id="40".
        if(next_id!=0)map.put("next_id",""+next_id);
        return map;
    }

    @Override
    public void handleResponseResultJSONObject(Object result) {
        if (null == error) {
            super.handleResponseResultJSONObject(result);
            JSONObject json = (JSONObject) result;

            try {
             // A parse exception is dropped and the earlier result is kept.
             billListResult= JsonUtil.parseJsonToBean(json.toString(),BillListResult.class);
                LogUtil.e("billListResult",billListResult.toString());
            }catch (Exception e){}

        } else {
            MessageUtil.showMsg(responseResultMsg);
            LogUtil.e("", error.getMessage());
        }
    }

    public BillListResult getBillListResult() {
        return billListResult;
    }
}
