/*
 * Shows one task row with a logo, style name, title, remaining count and a status that is either
 * in progress or a reward amount. The constructor inflates the layout into this view and caches
 * the children, and setData fills them from a TaskInfo, storing the callback and calling it during
 * binding when the task is in progress. Every branch sets the visibility of the count views
 * explicitly, so a row bound again shows only what the new item needs.
 */
package com.example.blke.Item;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.model.TaskInfo;
import com.example.blke.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class TaskListItem extends RelativeLayout{
    private Context context;
    private TextView leftLabelView;
    private TextView leftView;
    private TextView titleView;
    private TextView leftHintView;
    private TextView statusView;
    private SimpleDraweeView logo;
    private TextView styleNameView;
    private LinearLayout actionLayout;
    private TaskCallback callback;
    private RelativeLayout bottomLayout;


    public TaskListItem(Context context){
        super(context);
        this.context=context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.task_item_layout,this,true);
        logo = (SimpleDraweeView)findViewById(R.id.task_image);
        styleNameView=(TextView)findViewById(R.id.style_name);
        titleView=(TextView)findViewById(R.id.task_title);
        statusView=(TextView)findViewById(R.id.status);
        leftView=(TextView)findViewById(R.id.left);
        leftLabelView=(TextView)findViewById(R.id.left_label);
        leftHintView=(TextView)findViewById(R.id.left_hint);
        actionLayout=(LinearLayout)findViewById(R.id.action_buttons);
        bottomLayout=(RelativeLayout)findViewById(R.id.first_layer_bottom);
        // An aspect ratio of 3 makes the logo three times as wide as it is tall, e.g. 300 by 100.
        logo.setAspectRatio(3.0F);
    }

    public void setData(TaskInfo item,final Context mContext,final TaskCallback taskCallback){
        // The callback is kept in a field as well as used below; it must not be null when
        // item.process is 1.
        this.callback=taskCallback;
        // Passed tasks always show the count with its label and hint, even at zero remaining.
        if(item.passed==1){
            leftLabelView.setVisibility(VISIBLE);
            leftLabelView.setText("剩");
            leftHintView.setVisibility(VISIBLE);
            leftView.setVisibility(VISIBLE);
            leftView.setText(String.valueOf(item.left));
        }else{
            // For a task that has not passed, zero left shows only the label with sold-out text
            // and hides the count and hint.
            if(item.left==0){
                leftLabelView.setVisibility(VISIBLE);
                leftLabelView.setText("已抢光");
                leftHintView.setVisibility(GONE);
                leftView.setVisibility(GONE);
            }else{
                leftLabelView.setVisibility(VISIBLE);
                leftHintView.setVisibility(VISIBLE);
                leftView.setVisibility(VISIBLE);
                leftLabelView.setText("剩");
                leftView.setText(String.valueOf(item.left));
            }
        }

        if(item.process==1){
            // This fires each time setData runs for an in-progress task, not once per task.
            taskCallback.onTaskProcessing(item.style, item.id);
            statusView.setText("进行中");
            statusView.setTextColor(mContext.getResources().getColor(R.color.coupon_price_color));
        }else{
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
            // The reward goes through the shared amount formatter and is shown with a plus sign
            // and a currency suffix.
            statusView.setText("+"+ StringUtils.formatAmount(item.reward)+"元");
        }

        if(StringUtils.isNotEmpty(item.logo)){
            // animated logos need a controller with auto-play
            if(item.logo.endsWith(".gif")){
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(item.logo)
                        .setAutoPlayAnimations(true)
                        .build();
                logo.setController(controller);
            }else{
                logo.setImageURI(Uri.parse(item.logo));
            }
        }else{
            // A null URI clears any logo left from an earlier bind.
            logo.setImageURI((Uri) null);
        }

        titleView.setText(item.title);
        styleNameView.setText(item.style_name);
    }
}
