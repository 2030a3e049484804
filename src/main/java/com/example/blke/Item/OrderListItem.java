/*
 * Renders one order row: the constructor inflates the layout into this view and caches its
 * children, and setData then fills the image, title, amount, date and a delivery status label from
 * an OrderInfo.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.OrderInfo;
import com.example.blke.util.date.DateUtils;

public class OrderListItem extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private TextView dateView;
    private TextView moneyView;
    private TextView statusView;
    private ImageView image;
    public OrderListItem(Context context){
        super(context);
        this.context=context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.order_item_layout,this,true);
        image=(ImageView) findViewById(R.id.order_image);
        titleView=(TextView)findViewById(R.id.order_title);
        dateView=(TextView)findViewById(R.id.order_date);
        moneyView=(TextView)findViewById(R.id.money);
        statusView=(TextView)findViewById(R.id.delivery_status);
    }

    public void setData(OrderInfo item){
        // The image is set from a parsed URI string directly on the ImageView, without the image
        // loader used by other rows.
        image.setImageURI(Uri.parse(item.image));
        titleView.setText(item.title);
        // Concatenating with an empty string turns the amount into text.
        moneyView.setText(""+item.money);
        // Multiplying by 1000L in long arithmetic scales the date to milliseconds, e.g. 1600000000
        // becomes 1600000000000.
        dateView.setText(DateUtils.formatDate(item.date*1000L));
        // Status codes 0 to 3 each get their own label; only code 0 uses the highlight color, and
        // every other value, including negative ones, falls to the last branch.
        if(item.delivery_status==0){
            statusView.setText("未取货");
            statusView.setTextColor(getResources().getColor(R.color.coupon_price_color));
        }else if(item.delivery_status==1){
            statusView.setText("已取货");
            statusView.setTextColor(getResources().getColor(R.color.text_color));
        }else if(item.delivery_status==2){
            statusView.setText("正在出货");
            statusView.setTextColor(getResources().getColor(R.color.text_color));
        }else if(item.delivery_status==3){
            statusView.setText("出货失败(无货)");
            statusView.setTextColor(getResources().getColor(R.color.text_color));
        }else{
            statusView.setText("出货失败(其他原因)");
            statusView.setTextColor(getResources().getColor(R.color.text_color));
        }
    }
}
