/*
 * Shows one goods item for purchase, lets the user pay from the wallet balance, a third-party
 * channel or both, and sends the order through PayPresenter. Goods come either from a serialized
 * GoodsInfo extra or from the presenter. showGoodsInfo fills the labels, applies promotions and
 * then requests the balance. The UpdateUserMoneyEvent handler recomputes the amount still due and
 * sets the wallet switch and radio buttons. The pay click checks balanceEnough and the radios,
 * then either calls pay() or shows a dialog, and goingToAccount holds back success handling of
 * WxPayResultEvent while the recharge page is open.
 */
package com.example.blke.activity.store.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.my.account.MyAccountActivityNew;
import com.example.blke.activity.store.pay.presenter.PayPresenter;
import com.example.blke.activity.store.pay.presenter.PayPresenterImpl;
import com.example.blke.activity.store.pay.view.PayView;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.OrderConfig;
import com.example.blke.dialog.DialogHelper;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.PromotionInfo;
import com.example.blke.model.UpdateUserMoneyEvent;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.message.MessageUtil;
import com.example.blke.widget.SwitchButton;
import com.dortetec.dortetec.wxapi.WxPayResultEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PayActivitya extends BaseActivity implements View.OnClickListener, PayView {

    private TextView totalPriceText;
    private TextView platform2Text;
    private TextView platform1Text;
    private TextView goodsNameText;
    private TextView specText;
    private TextView priceText;
    private TextView balanceText;
    private Button payButton;
    /**
     * Set on each pay click from the wallet radio, and cleared when a WeChat pay result arrives.
     */
    boolean balanceOnly = false;
    /**
     * Channel passed to the presenter in pay(); it is reset to BLK_PAY whenever a positive balance
     * arrives.
     */
    int payChannel = OrderConfig.BLK_PAY;
    private String goodsId, goodsKey;
    GoodsInfo goodsInfo;
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    RadioGroup payTypeGroup;
    RadioButton balanceRadio;
    RadioButton thirdPartyRadio;

    SwitchButton balanceSwitch;
    private RelativeLayout balanceLayout;
    private RelativeLayout thirdPartyLayout;
    AlertDialog dialog;

    private SimpleDraweeView goodsImage;

    /**
     * Amount still due after the balance is applied; it is recomputed through subtract() and
     * written to totalPriceText.
     */
    float totalPrice;
    /**
     * Stays true until a balance arrives, then is true only when userMoney is at least the goods
     * price; it decides which branch the pay click takes.
     */
    boolean balanceEnough = true;
    float userMoney;

    private View dividerView;
    /**
     * Read by the pay click when the balance is short: in that case only a true value lets pay()
     * run instead of the failure dialog.
     */
    boolean thirdPartySelected = false;

    /**
     * 钱包开关打开时为 1，否则为 0。
     */
    private int threePayFlag = 0;
    private ArrayList<PromotionInfo> promotions = new ArrayList<PromotionInfo>();
    boolean hasPlatform1Promo = false;
    boolean hasPlatform2Promo = false;

    private String source;
    private View contentView;
    private TextView rechargeText;
    /**
     * True while the recharge page is open: set on the recharge click, cleared in onResume, and
     * checked before a successful WeChat payment is reported.
     */
    private boolean goingToAccount = false;

    PayPresenter payPresenter;

    /**
     * Subtracting 0 through BigDecimal leaves the price unchanged, so the value is still converted
     * the same way as the other totals.
     */
    private void showTotalPrice(float price) {
        totalPrice = subtract(price, 0);
        totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
    }

    /**
     * Goes through Float.toString so the printed decimals are subtracted rather than the binary
     * floats: 19.9f minus 5.1f becomes 19.9 minus 5.1, exactly 14.8, and is then turned back into
     * the nearest float.
     */
    private float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * Platforms "1" and "2" each fill their own label in the main color and store the promotion
     * money; "3", "4" and any other value change nothing. A later promotion for the same platform
     * overwrites the earlier text and money.
     */
    private void applyPromotion(PromotionInfo promotion) {
        switch (promotion.platform) {
            case "1":
                hasPlatform1Promo = true;
                platform1Text.setText(promotion.description);
                platform1Text.setTextColor(getResources().getColor(R.color.main_color));
                platform1Money = promotion.money;
                break;
            case "2":
                hasPlatform2Promo = true;
                platform2Text.setText(promotion.description);
                platform2Text.setTextColor(getResources().getColor(R.color.main_color));
                platform2Money = promotion.money;
                break;
            case "3":
                break;
            case "4":
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when nothing is checked (checkedId -1) or the id does not resolve to a
     * RadioButton; only a found RadioButton reports its own checked state.
     */
    private boolean isRadioChecked(RadioGroup radioGroup, int checkedId) {
        boolean isChecked = true;
        if (checkedId != -1) {
            View radioButton = radioGroup.findViewById(checkedId);
            if (radioButton instanceof RadioButton) {
                isChecked = ((RadioButton) radioButton).isChecked();
            }
        }
        return isChecked;
    }

    /**
     * Promotion amounts stored by applyPromotion; platform1Money is shown as the total when there
     * is no balance and a platform-1 promotion exists.
     */
    float platform2Money;
    float platform1Money;

    /**
     * Needs goodsInfo with goods set. source defaults to "1" unless the intent carries one, and
     * goodsKey + "" turns a null key into the text "null". The flag is read from the wallet switch
     * just before the request.
     */
    final void pay() {
        source = "1";
        if (getIntent().getStringExtra("source") != null) {
            source = getIntent().getStringExtra("source");
        }
        showLoading();

        if (balanceSwitch.isChecked()) {
            threePayFlag = 1;
        } else {
            threePayFlag = 0;
        }

        LogUtil.e("isThreePay", threePayFlag + "----------");
        payPresenter.pay(goodsKey + "", goodsInfo.goods.id, source, payChannel, threePayFlag);
    }

    /**
     * When the balance is short the difference is positive, e.g. price 30 and balance 12.5 give
     * 17.5, so no clamp is needed here.
     */
    final void updateTotalWithBalance() {
        /*如果钱包余额足够支付此次订单，钱包下的总金额显示为0.00元。*/
        if (balanceEnough) {
            totalPrice = 0;
        } else {
            totalPrice = subtract(goodsInfo.goods.price, userMoney);
        }
        totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
    }

    /**
     * Shows the full goods price as due and ignores the balance.
     */
    final void resetTotal() {
        totalPrice = subtract(goodsInfo.goods.price, 0);
        totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
    }

    private void loadUserMoney() {
        payPresenter.getUserMoney();
    }

    /**
     * Receives goods from both initData and the presenter. Promotions apply in list order. The
     * goods image is used only when a source extra exists, and a smallUrl extra, set afterwards,
     * takes precedence. The balance is requested last, so goodsInfo is already set when the
     * request is made.
     */
    @Override
    public void showGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        dismissLoading();
        contentView.setVisibility(View.VISIBLE);
        specText.setText(goodsInfo.goods.spec);
        goodsNameText.setText(goodsInfo.goods.name);
        priceText.setText(StringUtil.userMoneyFormat(goodsInfo.goods.price) + "");
        promotions = goodsInfo.goods.promotion;
        if (promotions != null) {
            for (int i = 0; i < promotions.size(); i++) {
                LogUtil.e("promotions", promotions.get(i).toString());
                applyPromotion(promotions.get(i));
            }
        }

        if (getIntent().getStringExtra("source") != null && goodsInfo.goods.image != null) {
            goodsImage.setImageURI(Uri.parse(goodsInfo.goods.image.smallUrl));
        }

        if (getIntent().getStringExtra("smallUrl") != null) {
            goodsImage.setImageURI(Uri.parse(getIntent().getStringExtra("smallUrl")));
        }
        loadUserMoney();
    }

    @Override
    public void showError(String msg) {
        showMsg(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetworkError() {
        requestError();
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * When a serialized GoodsInfo extra is present, initData can show it without fetching goods.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        goodsKey = getIntent().getStringExtra("");
        if (getIntent().getSerializableExtra("GoodsInfo") != null) {
            goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
        }
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Goods already in hand are shown at once. Otherwise the extras are read again if either id is
     * empty, the content stays hidden, and the presenter is asked for the goods; showGoodsInfo
     * makes the content visible again.
     */
    @Override
    public void initData() {
        super.initData();
        showLoading();
        if (goodsInfo != null && goodsInfo.goods != null) {
            showGoodsInfo(goodsInfo);
        } else {
            if (!StringUtil.isNotEmpty(goodsKey) || !StringUtil.isNotEmpty(goodsId)) {
                goodsKey = getIntent().getStringExtra("");
                goodsId = getIntent().getStringExtra("goods_id");
            }
            contentView.setVisibility(View.GONE);
            payPresenter.getGoodsInfo(goodsKey, goodsId);
        }
    }

    /**
     * 注册事件
     */
    @Override
    public void initListener() {
        super.initListener();
        // The two row layouts only check their radio buttons; changes of pay type and of the
        // wallet switch are handled by the listener classes.
        balanceLayout.setOnClickListener(this);
        thirdPartyLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        payTypeGroup.setOnCheckedChangeListener(new PayTypeListener(this));

        balanceSwitch.setOnCheckedChangeListener(new WalletSwitchListener(this));
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("");

        contentView = findViewById(R.id.pay_activity_content);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        specText = (TextView) findViewById(R.id.tv_spec_value);
        priceText = (TextView) findViewById(R.id.tv_price_value);
        totalPriceText = (TextView) findViewById(R.id.tv_goods_total_money);
        balanceText = (TextView) findViewById(R.id.tv_wallet_money);

        dividerView = findViewById(R.id.view_divisionline);
        payTypeGroup = (RadioGroup) findViewById(R.id.radiobutton_pay);

        balanceRadio = (RadioButton) findViewById(R.id.radio_wallet);
        thirdPartyRadio = (RadioButton) findViewById(R.id.radio_third_party);

        balanceLayout = (RelativeLayout) findViewById(R.id.alipay_byfocus);
        thirdPartyLayout = (RelativeLayout) findViewById(R.id.third_byfocus);

        payButton = (Button) findViewById(R.id.btn_pay);
        goodsImage = (SimpleDraweeView) findViewById(R.id.goods_image);

        balanceSwitch = (SwitchButton) findViewById(R.id.btn_pay_by_wallet);

        rechargeText = (TextView) findViewById(R.id.tv_recharge);

        platform1Text = (TextView) findViewById(R.id.tv_active);
        platform2Text = (TextView) findViewById(R.id.tv_sales_promotion);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                goingToAccount = true;
                Intent intent = new Intent(PayActivitya.this, MyAccountActivityNew.class);
                intent.putExtra("isPayActivity", true);
                startActivity(intent);
                break;
            case R.id.alipay_byfocus:
                // Tapping a whole row selects its radio button.
                balanceRadio.setChecked(true);
                break;
            case R.id.third_byfocus:
                thirdPartyRadio.setChecked(true);
                break;
            case R.id.btn_pay:
                if (balanceRadio.isChecked()) {
                    balanceOnly = true;
                } else {
                    balanceOnly = false;
                }

                /* 如果钱包可以支付 */
                if (balanceEnough) {
                    // A positive balance clears the radio group, so with, say, balance 50 and
                    // price 30 neither radio is checked and the confirmation dialog appears
                    // instead of an immediate pay().
                    if (thirdPartyRadio.isChecked() || balanceRadio.isChecked()) {
                        pay();
                    } else {

                        DialogHelper.showDialog(PayActivitya.this, "", "", false,
                                "", "", new PayConfirmCallback(this));
                    }

                    /* 余额不足  */
                } else {

                    // With a short balance, only a third-party selection goes ahead; otherwise the
                    // failure dialog is shown.
                    if (thirdPartySelected) {
                        pay();
                    } else {

                        DialogHelper.showDialog(PayActivitya.this, "",
                                "", false,
                                "", null, new PayFailCallback(this));
                    }

                }

                break;
            default:

                break;
        }
    }

    /**
     * The presenter exists before setContentView runs, and the alert built here is the one that
     * dismissDialog and the WeChat result handler close.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payPresenter = new PayPresenterImpl(this, this);
        setContentView(R.layout.activity_pay_activity);

        dialog = new AlertDialog
                .Builder(this)
                .setMessage("")
                .setPositiveButton("", new DialogOkListener(this))
                .create();
    }

    /**
     * Clears balanceOnly and closes both dialogs before looking at the event. A null event or a
     * null response stops here. ERR_OK reports success to the presenter only when the recharge
     * page is not open; cancel, communication and other errors each show a message.
     */
    public void onEventMainThread(WxPayResultEvent event) {
        balanceOnly = false;
        dialog.dismiss();
        dismissLoading();
        if (event != null) {
            if (event.getResponseData() == null) {
                return;
            }
            switch (event.getResponseData().errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (!goingToAccount) {
                        payPresenter.onWxPaySuccess();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MessageUtil.showMsg("");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    MessageUtil.showMsg("");
                    break;
                default:
                    MessageUtil.showMsg("", MessageUtil.TYPE_FAILED);
                    break;
            }
        }
    }

    public void onEventMainThread(UpdateUserMoneyEvent event) {
        // A balance that comes before the goods waits for them: showGoodsInfo asks for it again.
        if (goodsInfo == null || goodsInfo.goods == null) {
            return;
        }
        // Trace: price 30 and balance 12.5 leave 17.5 due; a balance of 40 gives -10, which is
        // clamped to 0.
        userMoney = Float.parseFloat(event.getMoney());
        totalPrice = subtract(goodsInfo.goods.price, userMoney);
        if (totalPrice < 0) {
            totalPrice = 0;
        }
        totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
        // With money, the wallet switch is shown and checked and both radios are cleared; with
        // none, the recharge link replaces the switch and third-party is checked.
        if (userMoney > 0) {
            balanceSwitch.setVisibility(View.VISIBLE);
            rechargeText.setVisibility(View.GONE);
            balanceSwitch.setChecked(true);
            payTypeGroup.clearCheck();
            payChannel = OrderConfig.BLK_PAY;
        } else {
            balanceSwitch.setVisibility(View.GONE);
            rechargeText.setVisibility(View.VISIBLE);
            thirdPartyRadio.setChecked(true);
        }
        // The balance is also saved under "user_money" in the app's key-value store, and the label
        // formats 5 as 5.00.
        BaseApp.mApp.getKv().put("user_money", userMoney).commit();
        balanceText.setText("钱包可用：￥" + priceFormat.format(userMoney));
        if (userMoney < goodsInfo.goods.price) {
            balanceEnough = false;
        } else {
            balanceEnough = true;
        }

        if (userMoney > 0) {
            if (balanceEnough) {                            // 钱包余额超过商品价格时，钱包下显示的总金额为0
                totalPriceText.setText(StringUtil.userMoneyFormat(0.00f) + "");
            } else {
                totalPrice = subtract(goodsInfo.goods.price, userMoney);
                totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
            }
        } else {
            // Without a balance, a platform-1 promotion's money is shown as the total, while
            // totalPrice keeps the full price.
            if (hasPlatform1Promo) {
                totalPriceText.setText(StringUtil.userMoneyFormat(platform1Money) + "");
            } else {
                totalPrice = subtract(goodsInfo.goods.price, userMoney);
                totalPriceText.setText(StringUtil.userMoneyFormat(totalPrice) + "");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // new Handler() here binds to the main thread's looper, so the runnable runs on that
        // thread after 500 ms.
        new Handler().postDelayed(new RestartDelayRunnable(this), 500);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this page, including from recharge, clears goingToAccount and requests a
        // fresh balance.
        goingToAccount = false;
        payPresenter.getUserMoney();
    }
}
