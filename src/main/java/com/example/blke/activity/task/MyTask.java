/*
 * Hosts a single MyTaskFragment in the fragment_v container and gives it its title through
 * arguments. The fragment supplies the screen's UI, list and navigation, while the activity's own
 * init hooks do nothing.
 */
package com.example.blke.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;

public class MyTask extends BaseActivity {
    private FragmentManager mFragmentManager;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_frame_v);
    }

    @Override
    public void initUi() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        super.initData();
        startFragment();
    }


    /**
     * Builds the fragment with the title "任务记录" and replaces whatever fragment_v holds. Because it
     * is called from initData, the fragment is replaced each time initData runs.
     */
    public void startFragment() {
        mFragment = new MyTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "任务记录");
        mFragment.setArguments(bundle);
        if (mFragment == null) {
            finish();
        }
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.fragment_v, mFragment).commit();
    }
}
