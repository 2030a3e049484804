/*
 * Viewer for the in-memory debug records held in static lists on LogUtil, in "log" or "http" mode
 * as picked by the "type" intent extra. The mode sets the title, whether the filter box shows, and
 * which adapter fills the list. In log mode a FilterTextWatcher watches the filter box, and a
 * ShowPresenterImpl built with this activity as its LogListener hands filtered items back through
 * onLogUpdate.
 */
package com.example.blke.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.blke.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.debug.adapter.HttpAdapter;
import com.example.blke.debug.adapter.LogAdapter;
import com.example.blke.debug.presenter.ShowPresenter;
import com.example.blke.debug.presenter.ShowPresenterImpl;
import com.example.blke.debug.listener.LogListener;
import com.example.blke.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 可以过滤的log 和 http显示的地方
 */

public class DebugShowActivity extends BaseActivity implements LogListener {
    private EditText filterEditText;
    private ListView listView;

    private String logType;
    private LogAdapter logAdapter;
    private HttpAdapter httpAdapter;

    ShowPresenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_show);
        // logType must already hold the intent extra at this point, otherwise the presenter is
        // built with null.
        presenter = new ShowPresenterImpl(this,this,logType);
        presenter.start();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        logType = getIntent().getStringExtra("type");
    }

    @Override
    public void initData() {
        super.initData();
        // "type" is "log" or "http"; each picks its own adapter over the matching static LogUtil
        // record list. Any other value leaves the list without an adapter.
        if("log".equals(logType)){  // 传递log数据
            logAdapter = new LogAdapter(this, LogUtil.logRecords);
            listView.setAdapter(logAdapter);
        }
        if("http".equals(logType)){ // 传递http数据
            httpAdapter = new HttpAdapter(this,LogUtil.httpRecords);
            listView.setAdapter(httpAdapter);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The watcher gets this activity, which is also the LogListener the presenter reports to.
        filterEditText.addTextChangedListener(new FilterTextWatcher(this));
    }

    @Override
    public void initUi() {
        super.initUi();
        navRightTv.setVisibility(View.VISIBLE);
        filterEditText = (EditText) findViewById(R.id.log_show_filter);
        listView = (ListView) findViewById(R.id.show_list_view_id);
        if("log".equals(logType)){
            navTitleTv.setText("log输出");
        }else if("http".equals(logType)){
            navTitleTv.setText("http输出");
            // Only log mode offers filtering, so the box is hidden for HTTP records.
            filterEditText.setVisibility(View.GONE);
        }
    }

    /**
     * log数据更新的通知
     * @param listItems 返回的item列表
     */
    @Override
    public void onLogUpdate(List<Map<String, String>> listItems) {
        // Replaces the rows shown by the log adapter; logAdapter exists only when type is "log".
        logAdapter.setData(listItems);
    }
}
