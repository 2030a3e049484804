/*
 * Base activity for a paged list under pull-to-refresh. initUi binds the shared layout's views,
 * and initListView then asks subclasses for the adapter, the pre-load count and the header before
 * wiring the list. Every load funnels into loadData with mNextId. Pull-to-refresh resets it to 0
 * first, while the load-next listener and the reload button pass it unchanged, and nothing in this
 * class advances it.
 */
package com.example.blke.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.util.LogUtil;
import com.tp.lib.view.PageListView;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

public class AListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected AutoSwipeRefreshLayout mSwipeLayout;
    protected PageListView mListView;
    protected BaseAdapter mAdapter;
    protected TextView emptyTextView;
    protected Button reLoadBtn;
    protected View reLoadV;
    /**
     * Page cursor handed to loadData; the only write here is loadFirst setting it back to 0.
     */
    protected int mNextId = 0;
    public static final int PAGE_SIZE = 12;
    /**
     * Subclasses set this inside setPreLoadNum, which runs before the value is passed to
     * setPreNum.
     */
    protected int PRE_AUOT_LOAD_NUM = 0;//小于这个数将要预加载了


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the shared list layout whose ids initUi looks up with findViewById.
        setContentView(R.layout.act_list_v);
    }

    @Override
    public void initUi() {
        super.initUi();
        mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.ahedy_srl);
        mListView = (PageListView) findViewById(R.id.ahedy_lv);
        emptyTextView = (TextView) findViewById(R.id.list_empty);
        reLoadBtn = (Button) findViewById(R.id.net_reload_btn);
        reLoadV = findViewById(R.id.net_reload_ll);
        // configListView runs after every view is bound but before the adapter is attached.
        configListView();
        initListView();
    }


    public void configListView() {
    }

    public void initListView() {
        // setCurAdapter must assign mAdapter here, since setAdapter below attaches whatever the
        // field holds.
        setCurAdapter();
        setPreLoadNum();
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("重新加载", "重新加载");
                // Hides the offline view and retries at the current mNextId.
                reLoadV.setVisibility(View.GONE);
                loadNext();
            }
        });
        mListView.addHeaderView(initCurHeadView());
        mListView.setAdapter(mAdapter);
        mListView.setLoadNextListener(new PageListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadNext();
            }
        });
        mListView.setPreNum(PRE_AUOT_LOAD_NUM);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout
                .setColorSchemeResources(
                        R.color.ahedy_pcolor_one,
                        R.color.ahedy_pcolor_two,
                        R.color.ahedy_pcolor_three,
                        R.color.ahedy_pcolor_foure);
        // Posted so the spinner is set after layout; it sets only the refreshing state and calls
        // no load itself.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 重写这个方法设置adapter
     */
    protected void setCurAdapter() {

    }

    protected void setPreLoadNum() {

    }

    /**
     * The default header is an empty View, so the list always receives one header.
     */
    protected View initCurHeadView() {
        return new View(this);
    }


    @Override
    public void onRefresh() {
        loadFirst();
    }

    protected void loadNext() {
        loadData(mNextId);
    }

    protected void loadFirst() {
        mNextId = 0;
        loadData(mNextId);

    }

    /**
     * 加载数据
     */
    protected void loadData(int next) {
    }


}
