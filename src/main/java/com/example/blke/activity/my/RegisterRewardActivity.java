/*
 * Shows the reward returned by registration: an amount, a caption and a titled action, all read
 * from intent extras. Cancel returns RESULT_OK and closes. The titled action opens a screen chosen
 * by the type string and then closes.
 */
package com.example.blke.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.activity.about.AboutLQDnaActivity;
import com.example.blke.activity.my.invite.InviteFriends;
import com.example.blke.base.BaseActivity;

public class RegisterRewardActivity extends BaseActivity implements View.OnClickListener{

    private TextView rewardTv,cancelTv,dnaTv,captionTv;
    private float reward;
    public String type,title,description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_reward_v);
        // Touching outside the window does not close it, so only the buttons end this screen.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void getIntentData() {
        // A missing reward extra becomes 0, which initData treats as no amount to show.
        reward=getIntent().getFloatExtra("reward",0);
        type=getIntent().getStringExtra("type");
        title=getIntent().getStringExtra("title");
        description=getIntent().getStringExtra("description");
    }

    @Override
    public void initUi() {
        rewardTv=(TextView)findViewById(R.id.reward_tv);
        cancelTv=(TextView)findViewById(R.id.cancel_tv);
        dnaTv=(TextView)findViewById(R.id.dna_tv);
        captionTv=(TextView)findViewById(R.id.act_register_reward_caption);
    }

    @Override
    public void initListener() {
        cancelTv.setOnClickListener(this);
        dnaTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        captionTv.setText(description);
        dnaTv.setText(title);
        // A zero reward leaves the layout's own text; otherwise the float gets the currency
        // suffix, e.g. 5.0f shows as "5.0元".
        if(reward!=0){
            rewardTv.setText(reward+"元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                setResult(RESULT_OK);
                this.finish();
                break;

            case R.id.dna_tv:
                // Type "1" opens AboutLQDnaActivity and "2" opens InviteFriends; any other value
                // does nothing and leaves this screen open.
                if(type.equals("1")){
                    Intent intent = new Intent(this, AboutLQDnaActivity.class);
                    startActivity(intent);
                    this.finish();
                }else if(type.equals("2")){
                    Intent intent = new Intent(this, InviteFriends.class);
                    startActivity(intent);
                    this.finish();
                }
                break;
        }
    }
}
