/*
 * Runs the checkout for one goods item: it loads the goods details from the launching intent or
 * the server, shows price and balance, then creates an order and pays it with the chosen method.
 * Loading goes initData, then setData, then getUserMoney, and an UpdateUserMoneyEvent then splits
 * the price between balance and external payment and picks the method. The pay button starts
 * newOrder, then toPayOrder, then payOrderOver, which hands off to the Alipay SDK or the WeChat
 * helper, or checks status straight away. All paths confirm through checkPay before opening
 * PaySuccessActivity. The fields pay, sn and mAliPayOrderModer are shared along this chain, and
 * newOrder must fill sn and mAliPayOrderModer before toPayOrder reads them.
 */
package com.example.blke.activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxPayResultEvent;
import com.dortetec.dortetec.wxapi.WxPay_Helper;
import com.example.blke.BaseApp;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.AliPayOrderModer;
import com.example.blke.model.GoodModel;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.InfoModel;
import com.example.blke.model.RechargeWXResult;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.GetGoodsInfoApi;
import com.example.blke.network.realizeapi.OrderNewOrderApi;
import com.example.blke.network.realizeapi.OrderPayOrderApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.network.realizeapi.UserGetUserMoney;
import com.example.blke.pay.AliPayResult;
import com.example.blke.pay.PayResult;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.http.NetUtil;
import com.example.blke.util.message.MessageUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tp.lib.util.thread.GlobalThreadManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private GetGoodsInfoApi getGoodsInfoApi;
    private RechargeWXResult mWxPayOrderModer;
    private AliPayOrderModer mAliPayOrderModer;
    private WxPay_Helper mWxPayHelper;
    private GoodsInfo mGoodsInfo;

    private OrderNewOrderApi orderNewOrderApi;
    private OrderPayOrderApi orderPayOrderApi;
    private OrderStatusApi orderStatusApi;

    private View bodyV;
    private TextView nameTv;
    private TextView sizeTv;
    private TextView balanceTv;
    private TextView priceTv;
    private TextView payTv;
    private View payV;
    private String num;

    private RadioGroup mRadioGroup;
    private RadioButton weixinRb;
    private RadioButton aliRb;
    private RelativeLayout weixinRl;
    private RelativeLayout aliRl;
    private Button payBtn;
    private SimpleDraweeView payProductImage;
    private String  goodsId,oid;
    private String source;
    /**
     * Selected payment method. It starts as balance payment, changes when a radio button is
     * checked, and is forced back to BLK_PAY when the balance covers the price; payOrderOver
     * switches on it.
     */
    private int pay = OrderConfig.BLK_PAY;
    /**
     * Kept apart from mAliPayOrderModer because the pay-order response may replace that model,
     * while checkPay, the WeChat data and the success page all need this value.
     */
    private String sn;//下单后获取到的订单唯一标识
    /**
     * Only displayed; it is not sent with the order or pay requests.
     */
    private float payMoney;//计算后的实际支付的金额
    private static final int REQUEST_PAY_SUCCESS = 1001;//支付成功页面的请求码
    private InfoModel infoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_pay_v);
        
    }

    @Override
    public void doConfig() {
        super.doConfig();

        // The two onEventMainThread handlers below depend on event bus delivery, which this flag
        // switches on.
        isUseEventBus = true;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        oid = getIntent().getStringExtra("oid");
        // The serialized GoodsInfo is optional; without it initData fetches the goods by oid and
        // goods_id.
        if (null!=getIntent().getSerializableExtra("GoodsInfo")){
            mGoodsInfo= (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        }
        goodsId=getIntent().getStringExtra("goods_id");
    }

    @Override
    public void initUi() {
        super.initUi();

        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("支付商品");
        bodyV = findViewById(R.id.body_v);
        nameTv= (TextView) findViewById(R.id.name_tv);
        sizeTv= (TextView) findViewById(R.id.size_tv);
        balanceTv= (TextView) findViewById(R.id.balance_tv);
        priceTv= (TextView) findViewById(R.id.price_tv);
        payTv= (TextView) findViewById(R.id.pay_tv);
        payV = findViewById(R.id.pay_v);
        mRadioGroup= (RadioGroup) findViewById(R.id.radiogroup);
        weixinRb= (RadioButton) findViewById(R.id.weixin_rb);
        aliRb= (RadioButton) findViewById(R.id.ali_rb);
        weixinRl= (RelativeLayout) findViewById(R.id.weixin_rl);
        aliRl= (RelativeLayout) findViewById(R.id.ali_rl);
        payBtn= (Button) findViewById(R.id.button);
        payProductImage= (SimpleDraweeView) findViewById(R.id.pay_product_image);
    }

    @Override
    public void initListener() {
        super.initListener();
        weixinRl.setOnClickListener(this);
        aliRl.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change pay, so balance payment can only be restored by the
                // balance event.
                switch (checkedId){
                    case R.id.weixin_rb:
                        LogUtil.e(TAG,"---支付方式改为微信支付");
                        pay = OrderConfig.WECHAT_PAY;
                        break;
                    case R.id.ali_rb:
                        LogUtil.e(TAG,"---支付方式改为支付宝支付");
                        pay = OrderConfig.ALI_PAY;
                        break;
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog stays up across the goods request and is dismissed in the getUserMoney
        // callback or when the goods request fails.
        showLoadingDialog();
        // Intent data is used only if it has a non-null goods, because setData dereferences
        // mGoodsInfo.goods at once.
        if (null!=mGoodsInfo&&null!=mGoodsInfo.goods){
            setData();
        }else{
            // The body stays hidden until setData shows it.
            bodyV.setVisibility(View.GONE);
            if(!StringUtil.isNotEmpty(oid)||!StringUtil.isNotEmpty(goodsId)){
                oid=getIntent().getStringExtra("oid");
                goodsId=getIntent().getStringExtra("goods_id");
            }
            getGoodsInfoApi = new GetGoodsInfoApi(this,oid,goodsId);
            DortetecHTTPManager.getInstance().getGoodsInfo(new LQBaseHTTPManagerListener() {
                @Override
                public void run(LQBaseRequest lqBaseRequest) {
                    if (lqBaseRequest.getError() == null) {
                        getGoodsInfoApi = (GetGoodsInfoApi) lqBaseRequest;
                        if (null!=getGoodsInfoApi.getGoodsInfo()){
                            mGoodsInfo = getGoodsInfoApi.getGoodsInfo();
                            setData();
                        }else{
                            jsonError();
                        }
                    } else {
                        dismissLoadingDialog();
                    }
                }
            }, getGoodsInfoApi);
        }
    }

    /**
     * Requires mGoodsInfo.goods to be non-null. When a "source" extra is present, the item count
     * comes from "no" and the image from the goods. Otherwise the count comes from "num". A
     * "smallUrl" extra is applied last, so it wins over the goods image.
     */
    private void setData(){
        new GoodModel();
        bodyV.setVisibility(View.VISIBLE);
        sizeTv.setText(mGoodsInfo.goods.spec);
        nameTv.setText(mGoodsInfo.goods.name);
        priceTv.setText("¥ "+ StringUtil.userMoneyFormat(mGoodsInfo.goods.price));
        if (null!=getIntent().getStringExtra("source")){
            if (mGoodsInfo.goods.image != null) {
                payProductImage.setImageURI(Uri.parse(mGoodsInfo.goods.image.smallUrl));
            }
            num=getIntent().getStringExtra("no");
        }else{
            num=getIntent().getStringExtra("num");
        }

        if(null!=getIntent().getStringExtra("smallUrl")){
            payProductImage.setImageURI(Uri.parse(getIntent().getStringExtra("smallUrl")));
        }
        getUserMoney();
    }

    /**
     * The response is only logged here; the balance labels and pay method are set by the
     * UpdateUserMoneyEvent handler.
     */
    private void getUserMoney(){
        final UserGetUserMoney userGetUserMoney = new UserGetUserMoney();
        DortetecHTTPManager.getInstance().getUserMoney(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // Dismissed before the error check, so the dialog from initData closes on success
                // and failure alike.
                dismissLoadingDialog();
                if(lqBaseRequest.getError()==null){
                    LogUtil.e(TAG,lqBaseRequest.getResponseString());
                }
            }
        },userGetUserMoney);
    }

    /**
     * 调用购买商品接口获取sn，成功后去支付订单
     */
    private void newOrder(){
        // Defaults to "1" unless the intent carries "source"; the value goes to the new-order
        // request and later to the success page.
        source= "1";
        if (null!=getIntent().getStringExtra("source")){
            source=getIntent().getStringExtra("source");
        }
        showLoadingDialog();
        // With oid null, oid+"" sends the text "null".
        orderNewOrderApi = new OrderNewOrderApi(this,oid+"",mGoodsInfo.goods.id,source);
        DortetecHTTPManager.getInstance().getOrderNewOrder(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                if(lqBaseRequest.getError()==null){
                    orderNewOrderApi = (OrderNewOrderApi)lqBaseRequest;
                    // Payment continues only when the response carries an order model, whose sn
                    // identifies the order from here on.
                    if(null!=orderNewOrderApi.getAliPayOrderModer()){
                        mAliPayOrderModer=orderNewOrderApi.getAliPayOrderModer();
                        sn=mAliPayOrderModer.sn;
                        toPayOrder();
                    }
                }else{
                    dismissLoadingDialog();
                }

            }
        },orderNewOrderApi);
    }



    /**
     * 去购买商品
     */
    private void toCreateOrder(){
        LogUtil.e("num",num+"smallUrl-->"+(mGoodsInfo.goods.image != null ? mGoodsInfo.goods.image.smallUrl : null)+"getIntent().getStringExtra(\"smallUrl\")-->"+getIntent().getStringExtra("smallUrl"));
        newOrder();
    }

    /**
     * Reads mAliPayOrderModer.sn, so it may only run after newOrder has stored the model. With no
     * network it just closes the dialog. For WeChat it first checks that the app is installed and
     * supports the API.
     */
    private void toPayOrder(){
        /**
         * 支付订单，根据所选的支付方式调用支付接口
         * pay_way	:	4	  :余额
         * pay_way	:	1	  :支付宝
         * pay_way	:	2	  :微信支付
         */
        if(!NetUtil.isConnected(this)){
            dismissLoadingDialog();
        }else if(pay==OrderConfig.WECHAT_PAY&&!isWXAppInstalledAndSupported()){
            MessageUtil.showMsg("当前没有安装微信，请安装微信后尝试。");
            dismissLoadingDialog();
        }else{
            orderPayOrderApi = new OrderPayOrderApi(this,mAliPayOrderModer.sn,pay);
            DortetecHTTPManager.getInstance().getOrderPayOrder(new LQBaseHTTPManagerListener() {
                @Override
                public void run(LQBaseRequest lqBaseRequest) {
                    dismissLoadingDialog();
                    if(lqBaseRequest.getError()==null){
                        orderPayOrderApi = (OrderPayOrderApi)lqBaseRequest;
                        // The response carries WeChat data, Alipay data or both; with neither, the
                        // message is only logged and nothing else happens.
                        if(null!=orderPayOrderApi.getRechargeWXResult()||null!=orderPayOrderApi.getAliPayOrderModer()){
                            if(null!=orderPayOrderApi.getRechargeWXResult()){
                                mWxPayOrderModer=orderPayOrderApi.getRechargeWXResult();
                            }

                            if(null!=orderPayOrderApi.getAliPayOrderModer()){
                                // This replaces the model from newOrder, which is why sn was saved
                                // separately. The model is also stored in this activity's intent
                                // extras.
                                mAliPayOrderModer=orderPayOrderApi.getAliPayOrderModer();
                                Intent intent=getIntent();
                                intent.putExtra("mAliPayOrderModer", mAliPayOrderModer);
                            }
                            payOrderOver(orderPayOrderApi.responseResultMsg);
                        }else{
                            LogUtil.e("responseResultMsg",orderPayOrderApi.responseResultMsg);
                        }

                    }
                }
            },orderPayOrderApi);

        }
    }

    /**
     * Alipay and WeChat open their apps and confirm later. Any other pay value, such as balance
     * payment, needs no external step and goes straight to the status check.
     */
    private void payOrderOver(String msg){
        switch (pay) {
            case OrderConfig.ALI_PAY://支付宝
                toAliPay();
                break;
            case OrderConfig.WECHAT_PAY://微信
                if(null!=mWxPayOrderModer){
                    // Copies the WeChat code into the Alipay model, which is the object forwarded
                    // to the success page. The sn from newOrder is attached to the WeChat data.
                    // Without WeChat data nothing happens.
                    mAliPayOrderModer.code=mWxPayOrderModer.code;
                    mWxPayOrderModer.sn=sn;
                    mWxPayHelper=WxPay_Helper.getInstance();
                    mWxPayHelper.setContext(this);
                    mWxPayHelper.setPayData(mWxPayOrderModer);
                    mWxPayHelper.init();
                    mWxPayHelper.doPayReq();
                }
                break;
            default:
                checkPay();
                break;
        }

    }

    /**
     * Registers with the WeChat SDK and returns true only if the app is installed and supports the
     * API; toPayOrder checks this before sending a WeChat pay request.
     */
    private boolean isWXAppInstalledAndSupported(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");

        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }

    /**
     * Handles the WeChat payment result. Only ERR_OK leads on, and even then success is decided by
     * the server status query, not by this result.
     */
    public void onEventMainThread(WxPayResultEvent event){
        dismissLoadingDialog();
        if(null!=event&&null!=event.getResponseData()){
            BaseResp baseResp=event.getResponseData();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:// -1 一般错误
                    MessageUtil.showMsg("网络故障");
                    break;
                case BaseResp.ErrCode.ERR_OK:// 0 正常返回
                    checkPay();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:// -2 用户取消支付
                    MessageUtil.showMsg("取消支付");
                    break;
                default://其他
                    MessageUtil.showMsg("支付失败",MessageUtil.TYPE_FAILED);
                    break;
            }
        }
    }

    /**
     *查询订单支付状态
     */
    private void checkPay(){
        showLoadingDialog();
        orderStatusApi = new OrderStatusApi(this,sn+"");
        DortetecHTTPManager.getInstance().getOrderStatus(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                dismissLoadingDialog();
                if (lqBaseRequest.getError()==null){
                    orderStatusApi=(OrderStatusApi) lqBaseRequest;
                    if(null!=orderStatusApi.getPayResult()){
                        PayResult payResult = orderStatusApi.getPayResult();
                        LogUtil.i(TAG, "---payResult:"+payResult);
                        if(payResult.payStatus==payResult.PAY_SUCCESS){
                            toSuccessActivity();
                        }else{
                            showMsg("支付失败");
                        }
                    }else{
                        MessageUtil.showMsg(orderStatusApi.responseResultMsg);
                    }
                }
            }
        },orderStatusApi);
    }

    /**
     * 支付成功，跳转到支付成功页面
     */
    private void toSuccessActivity(){
        // Restores the sn from newOrder, since the pay-order response may have replaced this
        // model.
        mAliPayOrderModer.sn=sn;
        LogUtil.e(TAG, "---mAliPayOrderModer:"+mAliPayOrderModer);
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("mGoodsInfo",mGoodsInfo);
        intent.putExtra("oid",oid);
        intent.putExtra("mAliPayOrderModer", mAliPayOrderModer);
        intent.putExtra("num", num);
        // Uses the goods image when a "source" extra is present and an image exists; otherwise it
        // forwards the caller's "smallUrl" extra, which may be null.
        if (null!=getIntent().getStringExtra("source") && mGoodsInfo.goods.image != null){
            intent.putExtra("smallUrl",mGoodsInfo.goods.image.smallUrl);
        }else{
            intent.putExtra("smallUrl", getIntent().getStringExtra("smallUrl"));
        }

        intent.putExtra("source",source);
        // Started for a result so onActivityResult can close this page when the success page
        // reports RESULT_OK.
        startActivityForResult(intent,REQUEST_PAY_SUCCESS);
    }

    /**
     * 调用支付宝
     */
    private void toAliPay() {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a pool thread and posts its
        // raw result string to mHandler.
        GlobalThreadManager.runInThreadPool(new Runnable() {
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                try {
                    // 只对签名之前的部分做URL解码
                    int signIndex=mAliPayOrderModer.payStr.indexOf("&sign");
                    String beforeSign=mAliPayOrderModer.payStr.substring(0,signIndex);
                    String fromSign=mAliPayOrderModer.payStr.substring(signIndex, mAliPayOrderModer.payStr.length());

                    beforeSign= URLDecoder.decode(beforeSign,"utf-8");
                    mAliPayOrderModer.payStr=beforeSign+fromSign;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.e(TAG,"---mAliPayOrderModer.payStr:"+mAliPayOrderModer.payStr);
                String result = alipay.pay(mAliPayOrderModer.payStr);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created when the activity is built on the main thread, so handleMessage runs there and can
     * touch views and start checkPay.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String rawResult = (String) msg.obj;
                    AliPayResult result = new AliPayResult(rawResult);
                    LogUtil.e(TAG, "----result:"+result);

                    // 判断resultStatus 为“9000”则代表支付成功，再去查询订单支付状态
                    if (result.getResultStatus().equals("9000")) {
                        checkPay();
                    } else {
                        MessageUtil.showMsg(result.getMemo());
                        dismissLoadingDialog();
                    }
                    break;
                default:
                    break;
            }

        }


    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_PAY_SUCCESS closes this page, passing RESULT_OK on to its own
        // caller. Other results leave the page open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The rows check their radio buttons, and the group listener then sets pay. The button
        // starts the order flow with the current pay value.
        switch (v.getId()){
            case R.id.weixin_rl:
                weixinRb.setChecked(true);
                break;
            case R.id.ali_rl:
                aliRb.setChecked(true);
                break;
            case R.id.button:
                toCreateOrder();
                break;

        }
    }

    /**
     * The money string is parsed as a float and saved under "user_money". mGoodsInfo must already
     * be loaded, because its price is compared here.
     */
    public void onEventMainThread(UpdateUserMoneyEvent mUpdateUserMoneyEvent){
        float userMoney=Float.parseFloat(mUpdateUserMoneyEvent.getMoney());
        BaseApp.mApp.getKv().put("user_money", userMoney).commit();

        // Partial balance: price 30 and balance 12.5 show 12.5 as balance and 17.5 to pay, and
        // Alipay is checked. The group listener fires only if Alipay was not already checked.
        if(userMoney<mGoodsInfo.goods.price){
            balanceTv.setText("¥ "+ StringUtil.userMoneyFormat(userMoney));
            payMoney=subtract(mGoodsInfo.goods.price,userMoney);
            payTv.setText("¥ "+ StringUtil.userMoneyFormat(payMoney));
            aliRb.setChecked(true);
        }else{
            // The balance covers the price, so the price is shown as the amount used, balance
            // payment is forced, the method controls are disabled and nothing is left to pay.
            balanceTv.setText("¥ "+ StringUtil.userMoneyFormat(mGoodsInfo.goods.price));
            pay=OrderConfig.BLK_PAY;
            weixinRl.setClickable(false);
            aliRl.setClickable(false);
            mRadioGroup.setEnabled(false);
            weixinRb.setEnabled(false);
            aliRb.setEnabled(false);
            payMoney=0;
            payTv.setText("¥ "+ StringUtil.userMoneyFormat(payMoney));
        }
    }

    /**
     * Each float is turned into BigDecimal through its decimal string, so 30.0 minus 12.5 is done
     * in exact decimal as 17.5 before the result is turned back into a float.
     */
    private float subtract(float price,float userMoney){
        BigDecimal mPrice=new BigDecimal(Float.toString(price));
        BigDecimal mUserMoney=new BigDecimal(Float.toString(userMoney));
        return mPrice.subtract(mUserMoney).floatValue();
    }
}
