/*
 * List row for one log entry, shown as a key text and a value text taken from a map.
 */
package com.example.blke.debug.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;

import java.util.Iterator;
import java.util.Map;

public class DebugLogItem extends RelativeLayout {
    private TextView keyText;
    private TextView valueText;
    private Context context;

    public DebugLogItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        // attachToRoot true puts the layout's views inside this view, so findViewById below finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_debug_log_item,this,true);
        keyText = (TextView) findViewById(R.id.log_key_text_id);
        valueText= (TextView) findViewById(R.id.log_value_text_id);
    }

    public void setData(Map<String,String> item){
        // only the first entry is shown
        Iterator<String> iterator = item.keySet().iterator();
        // An empty map leaves both texts with whatever they already held; with several entries,
        // which one comes first depends on the map's iteration order.
        if (iterator.hasNext()){
            String key = iterator.next();
            String value = item.get(key);
            keyText.setText(key);
            valueText.setText(value);
        }
    }

}
