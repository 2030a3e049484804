/*
 * A grid that measures to the full height of its rows and signals a load-more state near the end
 * of its items. Scrolling close to the last item moves its LoadingFooter controller to Loading.
 * Callers then move it to another state through setState, which allows the trigger to fire again.
 */
package com.tp.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.example.blke.util.LogUtil;

public class PageGridView extends GridView implements AbsListView.OnScrollListener {
	private LoadingFooter stateController;
	private int preNum = 0; // 提前预加载条目
	public PageGridView(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public PageGridView(Context context) {
		this(context, null);
	}
	public PageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		stateController = new LoadingFooter(getContext());
		setOnScrollListener(this);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets GridView measure every row, so its height
		// fits all items instead of scrolling inside a fixed height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// 最后一个可见的ITEM
		if (stateController.getState() !=  LoadingFooter.State.Loading	&& stateController.getState() != LoadingFooter.State.TheEnd) {
			// For example, with first 10, visible 6, preNum 2 and total 18, 10+6+2 reaches 18 and
			// triggers. The total != 0 check keeps an empty grid from triggering.
			if ((firstVisibleItem + visibleItemCount + preNum) >= totalItemCount && totalItemCount != 0) {
				stateController.setState(LoadingFooter.State.Loading);
				LogUtil.e("scroll", "---------------scroll");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	public void setState(LoadingFooter.State listState, long delayTime) {
		  stateController.setState(listState,delayTime); 
	 }
	public void setState(LoadingFooter.State state) {
		  stateController.setState(state);
	 }
	/**
	 * Sets how many items before the end the load trigger fires. The default of 0 means it fires
	 * only when the last item is visible.
	 */
	public void setPreNum(int i) {
		this.preNum = i;
	}

}
