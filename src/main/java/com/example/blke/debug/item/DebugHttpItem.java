/*
 * List row for one HttpRecord that shows its URL and time; tapping the row opens
 * DebugDetailActivity with the record's request and response line lists as "requestList" and
 * "responseList" extras. setData must run before the first tap, since onClick reads the record it
 * stores.
 */
package com.example.blke.debug.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.debug.DebugDetailActivity;
import com.example.blke.debug.model.HttpRecord;

public class DebugHttpItem extends RelativeLayout implements View.OnClickListener {
    private TextView urlText;
    private TextView timeText;
    private LinearLayout container;
    /**
     * Kept from the constructor both for inflating the layout and for starting the detail
     * activity.
     */
    private Context context;
    private HttpRecord record;

    public DebugHttpItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_debug_http_item,this,true);
        container = (LinearLayout) findViewById(R.id.item_container_id);
        urlText= (TextView) findViewById(R.id.http_item_url_text_id);
        timeText= (TextView) findViewById(R.id.http_time_text_id);
        // Only the inner container listens for clicks, so onClick's switch handles just that id.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_container_id:
                Intent intent = new Intent(context,DebugDetailActivity.class);
                intent.putStringArrayListExtra("requestList",record.requestList);
                intent.putStringArrayListExtra("responseList",record.responseList);
                context.startActivity(intent);
                break;
        }
    }

    public void setData(HttpRecord httpRecord){
        // Stored so a later tap passes this record's lists, including after the row is bound to a
        // different record.
        this.record = httpRecord;
        urlText.setText(httpRecord.url);
        timeText.setText(httpRecord.time);
    }
}
