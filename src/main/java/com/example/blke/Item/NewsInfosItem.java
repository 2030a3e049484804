/*
 * Builds one news row by inflating its layout into itself in the constructor, so the title, date
 * and container views are found before setData is called. setData fills the text from a NewsInfo
 * and enlarges the container's bottom margin when the row is the last one in the list it is given.
 */
package com.example.blke.Item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.NewsInfo;
import com.example.blke.util.DensityUtils;
import com.example.blke.util.date.DateUtils;

import java.util.ArrayList;

public class NewsInfosItem extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private TextView timeView;
    private LinearLayout layout;
    public NewsInfosItem(Context context){
        super(context);
        this.context=context;
        initViews();
    }
    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.news_tip_item_layout,this,true);
        titleView=(TextView)findViewById(R.id.title);
        timeView=(TextView)findViewById(R.id.date);
        layout = (LinearLayout) findViewById(R.id.item_container);
    }

    public void setData(NewsInfo item,int position,ArrayList<NewsInfo> listItems){
        // The date is multiplied by 1000 before formatting, so 1500000000 becomes 1500000000000.
        timeView.setText(DateUtils.formatDate(Long.valueOf(item.date)*1000L));
        titleView.setText(item.title);
        // the last item gets a larger bottom margin
        if(position==listItems.size()-1){
            RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int m=DensityUtils.dip2px(context,12.0F);
            // If 12 dp converts to 24 px, the margins are 24 on the left, top and right and 48 at
            // the bottom.
            layPar.setMargins(m, m,m,2*m);
            layout.setLayoutParams(layPar);
        }
    }
}
