/*
 * Detail screen used by the list for type 1 entries. It shows the chosen entry's amount with a "+"
 * prefix, plus its title, subject, logo and date. The entry is found by index in the list passed
 * in the Intent; setData copies it before initData binds the views. The stored epoch-seconds date
 * is multiplied by 1000 for TimeFormatUtil.
 */
package com.example.blke.activity.my.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.BillModel;
import com.example.blke.util.data.TimeFormatUtil;

import java.util.ArrayList;

public class BillDetailRefundActivity extends BaseActivity {

    private TextView priceTv;
    private ImageView imagLogo;
    private TextView nameTv;
    private TextView goodsMessageTv;
    private TextView payDateTv;

    private String money;
    private String title;
    private String subject;
    /**
     * Index into mList chosen by the tapped row; it is 0 when the extra is missing.
     */
    private int id;

    private ArrayList<BillModel> mList = new ArrayList<>();

    BillModel billModel = new BillModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_detail_refund_v);
    }

    @Override
    public void getIntentData() {
        id = getIntent().getIntExtra("id", 0);
        // The extras must contain the serialized list under "list", or there is no entry to look
        // up.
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
        payDateTv = (TextView) findViewById(R.id.bill_date_tv);
    }

    @Override
    public void initData() {


        setData();
        // Every amount here reads as incoming, for example "12.00" becomes "+12.00".
        priceTv.setText("+" + money);
        nameTv.setText(title);
        goodsMessageTv.setText(subject);
        setImage(billModel.type);
        // Seconds are turned into milliseconds; for example "1" becomes 1000. A date that is not
        // numeric throws NumberFormatException.
        long linuxTime = Long.valueOf(billModel.date);

        payDateTv.setText(TimeFormatUtil.getTimeStr(linuxTime * 1000));

    }

    private void setData(){

        billModel = mList.get(id);
        money = billModel.money;
        title = billModel.title;
        subject = billModel.subject;

    }

    /**
     * Logo by type: 1 recharge, 2 and 3 mission, 4 store. An unlisted type leaves the image
     * unchanged.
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
}
