/*
 * Shows one bill entry, picked from a list the caller passes in: getIntentData stores the whole
 * list and an index, setData copies that entry's fields, and initData fills the views. When the
 * entry's third field is non-zero, the third_rl row shows the payment method and third-party
 * amount, and the package price is the total minus that amount. Otherwise the package price is the
 * whole amount. The date field holds epoch seconds and is converted to milliseconds for display.
 */
package com.example.blke.activity.my.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.config.OrderConfig;
import com.example.blke.model.BillModel;
import com.example.blke.util.data.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Locale;

public class BillDetailActivity extends BaseActivity {

    private TextView priceTv;
    private ImageView imagLogo;
    private TextView nameTv;
    private TextView goodsMessageTv;
    private TextView pockagePriceTv;
    private TextView thirdPriceTv;
    private TextView payDateTv;
    private TextView payMethod;
    private LinearLayout rl;

    private String money;
    private String title;
    private String subject;
    private String thirdMoney;
    private String pockageMoney;
    private String date;
    /**
     * Index into mList of the entry to show; it is 0 when the extra is missing.
     */
    private int id;
    /**
     * Payment method code copied from the entry; 0 means there is no third-party part.
     */
    private int third = 0;

    private ArrayList<BillModel> mList = new ArrayList<>();

    /**
     * Placeholder that setData replaces; initData and setImage read type and date from the
     * replacement.
     */
    BillModel billModel = new BillModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_detail_v);
    }

    @Override
    public void getIntentData() {
        id = getIntent().getIntExtra("id", 0);
        // Needs extras that include the key "list", holding the serialized ArrayList; the entry at
        // index id is the one displayed.
        mList = (ArrayList<BillModel>) getIntent().getExtras().getSerializable("list");
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("账单详情");


        priceTv = (TextView) findViewById(R.id.bill_price_tv);
        imagLogo = (ImageView) findViewById(R.id.imag_logo);
        nameTv = (TextView) findViewById(R.id.bill_name_tv);
        goodsMessageTv = (TextView) findViewById(R.id.goods_message_tv);
        pockagePriceTv = (TextView) findViewById(R.id.pockage_price_tv);
        thirdPriceTv = (TextView) findViewById(R.id.third_price_tv);
        payDateTv = (TextView) findViewById(R.id.bill_date_tv);
        payMethod = (TextView) findViewById(R.id.pay_method);
        rl = (LinearLayout) findViewById(R.id.third_rl);
    }

    @Override
    public void initData() {

        // setData must run first, because every line below reads the fields it fills.
        setData();
        priceTv.setText(money);
        nameTv.setText(title);
        goodsMessageTv.setText(subject);
        setImage(billModel.type);
        setThirdPay();
        // date is a decimal string of seconds; multiplying by 1000 gives the milliseconds passed
        // to TimeFormatUtil, so "60" becomes 60000.
        long linuxTime = Long.valueOf(billModel.date);

        payDateTv.setText(TimeFormatUtil.getTimeStr(linuxTime * 1000));

    }

    private void setData(){

        billModel = mList.get(id);
        money = billModel.money;
        title = billModel.title;
        subject = billModel.subject;
        thirdMoney = billModel.third_money;
        date = billModel.date;
        third = billModel.third;

    }

    /**
     * Sets the label for the three OrderConfig codes; any other code leaves the label as the
     * layout set it.
     */
    private void thirdPay(int payType){

//        1 = 支付宝 2 = 微信 3 = 翼支付

        switch (payType){

            case OrderConfig.ALI_PAY:
                payMethod.setText("支付宝");
                break;
            case OrderConfig.WECHAT_PAY:
                payMethod.setText("微信");
                break;
            case OrderConfig.BEST_PAY:
                payMethod.setText("翼支付");
                break;

        }
        thirdPriceTv.setText(thirdMoney);


    }

    /**
     * Chooses how the price section looks: with a non-zero third, the third_rl row is made visible
     * and filled and the package price is computed. Otherwise only the package price is set, to
     * the full amount.
     */
    private void setThirdPay(){

        if(third != 0){
            rl.setVisibility(View.VISIBLE);
            thirdPay(third);
            calculate();
        }else{

            pockagePriceTv.setText(money);

        }

    }

    /**
     * Types map to logos: 1 recharge, 2 and 3 mission, 4 store. Any other type keeps the image
     * from the layout.
     */
    private void setImage(int type){

        switch (billModel.type) {
            case 1:
                imagLogo.setImageResource(R.drawable.rechargelogo);
                break;
            case 2:
                imagLogo.setImageResource(R.drawable.missionlogo);
                break;
            case 3:
                imagLogo.setImageResource(R.drawable.missionlogo);
                break;
            case 4:
                imagLogo.setImageResource(R.drawable.storelogo);
                break;

        }

    }

    /**
     * money and thirdMoney must parse as numbers, or Double.valueOf throws NumberFormatException.
     * The difference is printed with two decimals under Locale.US, so the separator is always a
     * dot: "10.00" minus "3.5" gives "6.50".
     */
    private void calculate(){


        double monetNum = Double.valueOf(money);
        double thirdMoneyNum = Double.valueOf(thirdMoney);
        double pakageNum = monetNum - thirdMoneyNum;
        pockageMoney = String.format(Locale.US, "%.2f", pakageNum);
        pockagePriceTv.setText(pockageMoney);
        thirdPriceTv.setText(thirdMoney);


    }
}
