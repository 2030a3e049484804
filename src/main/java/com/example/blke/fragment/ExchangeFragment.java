/*
 * Lets the user get a wallet code from the server and redeem it. initData requests a code through
 * WalletCodeApi. On success, the code is shown in showExchangeCodeText and kept in random, and the
 * show-code button repeats this request. The confirm button sends random together with the text
 * typed in exchangeEdit through WalletExChangeApi. A successful exchange calls
 * UserUtil.getUserMoney to refresh the balance. initListener attaches handlers to views that
 * initUi looked up, so initUi must run first.
 */
package com.example.blke.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.AFragment;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.WalletCodeApi;
import com.example.blke.network.realizeapi.WalletExChangeApi;
import com.example.blke.util.UserUtil;

public class ExchangeFragment extends AFragment implements View.OnClickListener{

    private EditText exchangeEdit,verificationEdit;
    private TextView showExchangeCodeText,determineUseBtn;
    /**
     * The last code the server returned. It stays null until the first code request succeeds, so
     * confirming before then sends null.
     */
    private String random;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root layout's layout_ attributes are not applied.
        return inflater.inflate(R.layout.frag_take_income_v,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void doConfig() {
        super.doConfig();

        isUseEventBus=true;
    }

    @Override
    protected void initUi(View view) {
        // The views are searched in the host activity's view tree, so the inflated layout must
        // already be attached there when this runs.
        exchangeEdit = (EditText) getActivity().findViewById(R.id.take_income_exchange_edit);
        verificationEdit= (EditText) getActivity().findViewById(R.id.take_income_verification_edit);
        showExchangeCodeText= (TextView) getActivity().findViewById(R.id.take_income_show_exchange_code);
        determineUseBtn= (TextView) getActivity().findViewById(R.id.take_income_determine_use_btn);

    }



    @Override
    protected void initListener() {
        showExchangeCodeText.setOnClickListener(this);
        determineUseBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取兑换码
        getExchangeCode();

    }

    private void getExchangeCode(){
        // Final so the callback can read the parsed code from this same request object once the
        // request completes.
        final WalletCodeApi walletCodeApi = new WalletCodeApi(getActivity());
        DortetecHTTPManager.getInstance().getWalletCode(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                if (lqBaseRequest.getError()==null){
                    // The text update and the write to random are posted to the view's thread, so
                    // random changes on the UI thread, where onClick reads it.
                    showExchangeCodeText.post(new Runnable() {
                        @Override
                        public void run() {
                            showExchangeCodeText.setText(walletCodeApi.getRandom());
                            random = walletCodeApi.getRandom();
                        }
                    });
                }

            }
        },walletCodeApi);

    }

    //根据随机数兑换
    private void toExchange(String random) {
        // The text typed in exchangeEdit is sent as the verification value, paired with the code
        // held in random.
        String verification = exchangeEdit.getText().toString();
        WalletExChangeApi walletExChangeApi = new WalletExChangeApi(random,verification);
        DortetecHTTPManager.getInstance().getWalletExchange(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                if (lqBaseRequest.getError()==null){
                    // The balance is refreshed only on a response without error; on error nothing
                    // happens here.
                    UserUtil.getUserMoney();
                }
            }
        },walletExChangeApi);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Requests a fresh code, which replaces random once it arrives.
            case R.id.take_income_show_exchange_code:        //显示兑换码
                getExchangeCode();

                break;
            case R.id.take_income_determine_use_btn:        //确定使用
                // Uses the last code received, which is null if no code request has succeeded yet.
                toExchange(random);
                break;

        }
    }
}
