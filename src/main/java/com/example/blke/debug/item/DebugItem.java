/*
 * Shows one key/value pair as a row. The constructor inflates item_debug into this view and caches
 * its two TextViews, and setData copies a map entry into them.
 */
package com.example.blke.debug.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;

import java.util.Iterator;
import java.util.Map;

public class DebugItem extends RelativeLayout {
    private TextView keyView;
    private TextView valueView;
    private Context context;

    public DebugItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot true makes the layout's views children of this RelativeLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.item_debug, this,
                true);
        keyView=(TextView)findViewById(R.id.item_debug_key);
        valueView=(TextView)findViewById(R.id.item_debug_value);

    }

    // shows only the first entry of the map
    public void setData(Map<String,String> param){
        Iterator<String> itr = param.keySet().iterator();
        // An empty map leaves the previous texts unchanged; which entry counts as first follows
        // the map's iteration order.
        if (itr.hasNext()) {
            String key = itr.next();
            String value = param.get(key);
            keyView.setText(key);
            valueView.setText(value);
        }
    }
}
