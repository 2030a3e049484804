/*
 * Task-list fragment base with the same flow as the list fragment, but with its own layout and no
 * header view. initUi(View) binds the views, then initListView installs the subclass adapter, the
 * pre-load threshold, the retry button and the refresh listener. loadData receives mPage.
 * onRefresh resets it to 0 through loadFirst, and the retry button and the load-next listener
 * reuse the current value.
 */
package com.example.blke.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.util.LogUtil;
import com.tp.lib.view.PageListView;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

public class ATaskListFragment extends AFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected AutoSwipeRefreshLayout mSwipeLayout;

    protected PageListView mListView;

    protected BaseAdapter mAdapter;

    protected TextView emptyTextView;

    protected Button reLoadBtn;

    protected View reLoadV;

    /**
     * Page index given to loadData; this class only writes it in loadFirst.
     */
    protected int mPage = 0;

    public static final int PAGE_SIZE = 12;

    /**
     * Read by setPreNum after setPreLoadNum runs, so subclasses change it there.
     */
    protected int PRE_AUOT_LOAD_NUM = 0;//小于这个数将要预加载了
    protected TextView mTitleTop;
    protected TextView mSubitleTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses act_task_list_v, which must contain every id looked up in initUi.
        return inflater.inflate(R.layout.act_task_list_v, null);
    }

    @Override
    protected void initUi(View view) {
        super.initUi(view);
        mSwipeLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.ahedy_srl);
        mListView = (PageListView) view.findViewById(R.id.ahedy_lv);
        emptyTextView = (TextView) view.findViewById(R.id.list_empty);
        reLoadBtn = (Button) view.findViewById(R.id.net_reload_btn);
        reLoadV = view.findViewById(R.id.net_reload_ll);

        // Runs once the views are bound, before the adapter is installed.
        configListView();
        initListView();
    }

    public void configListView() {
    }

    public void initListView() {
        // mAdapter must be set by this override; setAdapter below attaches it.
        setCurAdapter();
        setPreLoadNum();
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadV.setVisibility(View.GONE);
                // Retry requests the same mPage again after hiding the offline view.
                loadNext();
            }
        });
        // No header view is added here, unlike the other list bases.
        mListView.setAdapter(mAdapter);
        mListView.setLoadNextListener(new PageListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                LogUtil.e(TAG + "listLoad", "listLoad");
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
        // Posted so the indicator shows after layout; it starts no load by itself.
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

    @Override
    public void onRefresh() {
        loadFirst();
    }

    /**
     * Reuses mPage as it is; nothing in this class advances it.
     */
    protected void loadNext() {
        loadData(mPage);
    }

    protected void loadFirst() {
        mPage = 0;
        loadData(mPage);

    }

    /**
     * 加载数据
     */
    protected void loadData(int next) {
    }

}
