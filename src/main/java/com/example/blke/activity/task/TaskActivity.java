/*
 * Hosts a TaskFragment in the task_activity container, passing it the inherited bundle as its
 * arguments; it registers no listeners.
 */
package com.example.blke.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;

/**
 * 类描述:  任务活动
 */
public class TaskActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private Fragment taskFragment;

    @Override
    public void initListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        taskFragment = new TaskFragment();
        taskFragment.setArguments(bundle);
        if (taskFragment == null) {
            finish();
        }
        fragmentManager = getSupportFragmentManager();
        // replace removes any fragment already in the container, so only this one is shown.
        fragmentManager.beginTransaction().replace(R.id.task_activity, taskFragment).commit();
    }

}
