/*
 * Lets the user enter an amount, choose Alipay or WeChat, and pay for a wallet recharge. The pay
 * button runs filter to check the input, then toPayRecharge sends a WalletRechargeApi request
 * behind a loading dialog. Its callback stores the returned order data, and rechargeSuccess passes
 * it to the SDK for the current pay value. Alipay runs on a pool thread and reports through
 * mHandler; WeChat reports through a WxPayResultEvent in onEventMainThread. A success result from
 * either path calls paySuccess. The text watcher writes pointIndex and filter reads it, so
 * validation depends on the last text change.
 */
package com.example.blke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxPayResultEvent;
import com.dortetec.dortetec.wxapi.WxPay_Helper;
import com.example.blke.activity.my.MyRechargeCompleteActivity;
import com.example.blke.base.AFragment;
import com.example.blke.model.RechargeResultModel;
import com.example.blke.model.RechargeWXResult;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.WalletRechargeApi;
import com.example.blke.pay.AliPayResult;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.UserUtil;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.LoadingDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tp.lib.util.thread.GlobalThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 类功能说明  充值
 */
public class RechargeFragment extends AFragment implements View.OnClickListener {


    //充值方式
    private RadioGroup mRadioGroup;
    private RadioButton weixinRb;
    private RadioButton aliRb;
    //充值输入框
    private EditText payCountEt;
    //两个布局
    private RelativeLayout weixinRl;
    private RelativeLayout aliRl;

    //充值按钮
    private TextView payBtn;
    //充值金额
    private float amount;

    /**
     * These codes are the values of pay. ALI_PAY is also the Message.what that toAliPay sends to
     * mHandler.
     */
    public final int ALI_PAY = 1;
    public final int WECHAT_PAY = 2;

    //充值方式
    private int pay = ALI_PAY;
    //小数点后最多只能输入两位小数
    private int pointIndex = -1;

    private LoadingDialog loadingDialog;

    //充值返回的数据结果
    private RechargeResultModel mRechargeResultModel;
    //充值接口
    private WalletRechargeApi walletRechargeApi;
    private WxPay_Helper mWxPayHelper;
    private RechargeWXResult mRechargeWXResult;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout root's own layout parameters are not applied; the fragment
        // host attaches the view.
        return inflater.inflate(R.layout.frag_recharge_v, null);
    }

    @Override
    protected void doConfig() {
        super.doConfig();
        // Set during configuration so that WxPayResultEvent can reach onEventMainThread.
        isUseEventBus = true;
    }

    @Override
    protected void initUi(View view) {
        payCountEt = (EditText) view.findViewById(R.id.pay_count_et);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        weixinRb = (RadioButton) view.findViewById(R.id.weixin_rb);
        aliRb = (RadioButton) view.findViewById(R.id.ali_rb);
        weixinRl = (RelativeLayout) view.findViewById(R.id.weixin_rl);
        aliRl = (RelativeLayout) view.findViewById(R.id.ali_rl);
        payBtn = (TextView) view.findViewById(R.id.button);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        weixinRl.setOnClickListener(this);
        aliRl.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        //监听输入框，如果数字超过两位小数，则切割输入的数字。使其只有两位小数
        payCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i(TAG, "---beforeTextChanged--s:" + s + ",start:" + start + ",count:" + count + ",after:" + after);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "---beforeTextChanged--s:" + s + ",start:" + start + ",before:" + before + ",count:" + count);

                pointIndex = s.toString().indexOf('.');
                // Truncates to two decimals. Example: "12.345" has its point at index 2 and length
                // 6, and 2 < 3, so the text becomes subSequence(0, 5) = "12.34". For "12.34", 2 <
                // 2 is false, so the text is kept. The setText call fires this watcher again, but
                // the shortened text no longer matches, so it does not repeat.
                if (pointIndex >= 0 && pointIndex < s.length() - 3) {
                    //依次类推，保留几位小数此处加几，如toString().substring(0,pointIndex+3)
                    CharSequence charSequence = s.subSequence(0, pointIndex + 3);
                    payCountEt.setText(charSequence);
                    // setText moves the cursor, so it is put back at the end of the truncated
                    // text.
                    payCountEt.setSelection(charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the two radio ids change pay; any other id leaves it as it was.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ali_rb:
                        LogUtil.e(TAG, "---支付方式改为支付宝支付");
                        pay = ALI_PAY;
                        break;
                    case R.id.weixin_rb:
                        LogUtil.e(TAG, "---支付方式改为微信支付");
                        pay = WECHAT_PAY;
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_rl:
                // Tapping the surrounding row checks its radio button, which fires the
                // checked-change listener and updates pay.
                weixinRb.setChecked(true);
                break;
            case R.id.ali_rl:
                aliRb.setChecked(true);
                break;
            case R.id.button:
                //如果可以充值
                if (filter()) {
                    toPayRecharge();
                }
                break;

        }
    }

    /**
     * @return 是否可以充值
     * @Filter()方法如果充值失败，则直接在Filter内做吐司。
     */
    private boolean filter() {
        // Rejects, in order: empty text; a point at the start (".5") or at the end ("5."), found
        // by comparing pointIndex with the first and last index; then a value that parses to zero,
        // e.g. "0.00". The parsed value is kept in amount for toPayRecharge.
        boolean flag = false;
        String amountStr = payCountEt.getText().toString();
        if (!StringUtil.isNotEmpty(amountStr)) {
            MessageUtil.showMsg("请输入充值金额", MessageUtil.TYPE_INFO);
        } else if (pointIndex == 0 || pointIndex == payCountEt.length() - 1) {
            MessageUtil.showMsg("输入金额格式错误", MessageUtil.TYPE_FAILED);
        } else {
            amount = Float.valueOf(payCountEt.getText().toString());
            if (amount == 0) {
                MessageUtil.showMsg("充值金额不能为0", MessageUtil.TYPE_FAILED);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 充值接口访问
     */
    private void toPayRecharge() {

        // When there is no connection the method returns without a message.
        if (NetUtil.isConnected(getActivity())) {
            // WeChat is checked before any request is sent, so no order is created if WeChat
            // cannot pay.
            if (pay == WECHAT_PAY && !isWXAppInstalledAndSupported()) {
                MessageUtil.showMsg("当前没有安装微信，请安装微信后尝试。");
            } else {
                loadingDialog.setLoadText("正在加载");
                // The dialog cannot be cancelled, so the user waits for the callback, which always
                // dismisses it first.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // A new request is built for each attempt from the current pay and amount.
                walletRechargeApi = new WalletRechargeApi(getActivity(), pay, amount);

                DortetecHTTPManager.getInstance().getWalletRecharge(new LQBaseHTTPManagerListener() {
                    @Override
                    public void run(LQBaseRequest lqBaseRequest) {
                        loadingDialog.dismiss();
                        if (lqBaseRequest.getError() == null) {
                            // The request handed back is cast to read its parsed results.
                            walletRechargeApi = (WalletRechargeApi) lqBaseRequest;
                            if (walletRechargeApi.getRechargeResultModel() == null && walletRechargeApi.getRechargeWXResult() == null) {
                                jsonError();
                            } else {
                                // Each field is set only when this response has it, so a value
                                // from an earlier attempt can remain.
                                if (walletRechargeApi.getRechargeResultModel() != null) {
                                    mRechargeResultModel = walletRechargeApi.getRechargeResultModel();
                                }
                                if (walletRechargeApi.getRechargeWXResult() != null) {
                                    mRechargeWXResult = walletRechargeApi.getRechargeWXResult();
                                }
                                rechargeSuccess(walletRechargeApi.responseResultMsg);
                            }
                        } else {
                            // On error, the message comes from the request object's
                            // responseResultMsg.
                            MessageUtil.showMsg(walletRechargeApi.responseResultMsg);
                        }
                    }
                }, walletRechargeApi);
            }
        }
    }


    /**
     * 充值成功
     */
    private void rechargeSuccess(String msg) {
        // Dispatches on pay, and only if the model for that method is present; a response for the
        // other method does nothing.
        if (mRechargeResultModel == null && mRechargeWXResult == null)
            return;
        switch (pay) {
            case ALI_PAY:
                //支付宝支付
                if (mRechargeResultModel != null) {
                    toAliPay();
                }
                break;
            case WECHAT_PAY:
                //微信支付
                if (mRechargeWXResult != null) {
                    // The helper is a shared instance, so context and data must be set before init
                    // and doPayReq. The outcome arrives later as a WxPayResultEvent.
                    mWxPayHelper = WxPay_Helper.getInstance();
                    mWxPayHelper.setContext(getActivity());
                    mWxPayHelper.setPayData(mRechargeWXResult);
                    mWxPayHelper.init();
                    mWxPayHelper.doPayReq();
                }
                break;
        }
    }

    /**
     * 判断微信是否可以使用
     *
     * @return 微信已安装且支持支付接口
     */
    private boolean isWXAppInstalledAndSupported() {
        // Both checks must pass; toPayRecharge shows an install prompt when this returns false.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }

    public void onEventMainThread(WxPayResultEvent wxPayResultEventl) {
        if (wxPayResultEventl != null && wxPayResultEventl.getResponseData() != null) {
            BaseResp baseResp = wxPayResultEventl.getResponseData();
            // ERR_OK opens the completion screen. Cancel and communication errors show their own
            // messages, and every other code shows a generic failure.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    paySuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MessageUtil.showMsg("取消支付");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    MessageUtil.showMsg("网络故障");
                    break;
                default:
                    MessageUtil.showMsg("支付失败", MessageUtil.TYPE_FAILED);
                    break;
            }

        }
    }


    private void toAliPay() {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a pool thread and hands its
        // result to mHandler.
        GlobalThreadManager.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                //UTF-8解码 为了解决支付宝的特殊字符
                try {
                    // Only the part before "&sign" is URL-decoded; the signature part is kept as
                    // it is and appended again. Example: "a=%20b&sign=x" becomes "a= b&sign=x".
                    int signIndex = mRechargeResultModel.payStr.indexOf("&sign");
                    String contentPart = mRechargeResultModel.payStr.substring(0, signIndex);
                    String signPart = mRechargeResultModel.payStr.substring(signIndex, mRechargeResultModel.payStr.length());
                    contentPart = URLDecoder.decode(contentPart, "utf-8");
                    mRechargeResultModel.payStr = contentPart + signPart;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                LogUtil.e(TAG, "---mPayOrderModer.payStr:" + mRechargeResultModel.payStr);
                // 调用支付接口
                String result = alipay.pay(mRechargeResultModel.payStr);
                // The raw result string travels as obj, with what set to ALI_PAY, so handleMessage
                // can pick it out.
                Message msg = new Message();
                msg.what = ALI_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void paySuccess() {
        Intent intent = new Intent(getActivity(),MyRechargeCompleteActivity.class);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        // Loads the user's balance through UserUtil when the fragment's data is set up.
        UserUtil.getUserMoney();
    }


    /**
     * 支付宝充值结果返回
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALI_PAY: {
                    AliPayResult result = new AliPayResult((String) msg.obj);
                    LogUtil.e(TAG, "----result:" + result);
                    String resultStatus = result.getResultStatus();

                    // Only the "9000" status leads to paySuccess; any other status shows the
                    // result's memo text.
                    if (resultStatus.equals("9000")) {// 成功
                        paySuccess();
                    } else {
                        MessageUtil.showMsg(result.getMemo());
                    }
                }
            }
        }

    };

}
