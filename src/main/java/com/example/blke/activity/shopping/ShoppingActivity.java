/*
 * Shows a paged grid of goods for one category, with a tab strip and a popup grid for choosing
 * categories. A pull-to-refresh sets nextId to 0, requests the first page through
 * CategoryListRequest and sends a CategoryRequest. The list response comes to onListLoaded, which
 * merges pages into items and refreshes the adapter. nextId is the paging cursor taken from each
 * response, and 0 means first page on a request but no further page in a response. The listener
 * classes each receive this activity and work through its package-visible fields.
 */
package com.example.blke.activity.shopping;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.blke.R;
import com.example.blke.adapter.CategoryGridAdapter;
import com.example.blke.adapter.ShoppingAdapter;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.CategoryItem;
import com.example.blke.model.ShoppingInfo;
import com.example.blke.model.ShoppingListResult;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.request.CategoryListRequest;
import com.example.blke.network.request.CategoryRequest;
import com.example.blke.util.LogUtil;
import com.tp.lib.view.LoadingFooter;
import com.tp.lib.view.MyHorizontalScrollView;
import com.tp.lib.view.PageGridView;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

	AutoSwipeRefreshLayout refreshLayout;
	PopupWindow categoryPopup;
	MyHorizontalScrollView tabScrollView;
	PageGridView gridView;
	TextView categoryButton;
	TextView categoryHint;
	protected TextView emptyText;
	protected View emptyLayout;
	protected BaseAdapter adapter;
	private String[] tabNames;
	/**
	 * Cursor sent with each list request. onListLoaded replaces it with the response's nextId.
	 */
	protected int nextId = 0;
	/**
	 * Set to false when a response reports no next page, and back to true on each refresh.
	 */
	protected boolean hasMore = true;
	private Button myLikeButton;

	/**
	 * The list handed to ShoppingAdapter. onListLoaded clears it or appends to it, then calls
	 * notifyDataSetChanged.
	 */
	ArrayList<ShoppingInfo> items = new ArrayList<ShoppingInfo>();

	boolean popupShowing = false;
	List<CategoryItem> categories = new ArrayList<CategoryItem>();
	private View popupView;
	/**
	 * Counts every onListLoaded call, null results included, and is never reset, so the empty-page
	 * text below can only appear on the very first load.
	 */
	int loadCount = 0;

	CategoryListRequest listRequest;
	/**
	 * Always true here, so every refresh also reloads the categories.
	 */
	boolean loadOnRefresh = true;
	/**
	 * Category sent with list requests and passed to the popup grid adapter.
	 */
	int categoryId;

	void onListLoaded(ShoppingListResult listResult) {
		// Worked out from the cursor before it is overwritten below. The refresh spinner is only
		// stopped for a first-page response.
		boolean isFirstPage=nextId==0;
		if (isFirstPage)
			refreshLayout.setRefreshing(false);
		if (listResult != null) {
			if (isFirstPage) {
				// A first page replaces the earlier content instead of being appended to it.
				if (items.size() > 0) {
					items.clear();
				}
			}
			ArrayList<ShoppingInfo> pageItems = listResult.list;
			if (pageItems != null && pageItems.size() > 0) {
				emptyText.setVisibility(View.GONE);
				items.addAll(pageItems);
				// If a response returns items with nextId 20, the footer goes Idle and nextId
				// becomes 20 for the next loadNextPage. If nextId is 0, hasMore becomes false, the
				// footer shows TheEnd and the cursor is set to 0.
				if (listResult.nextId != 0)
					gridView.setState(LoadingFooter.State.Idle);
				else {
					hasMore = false;
					gridView.setState(LoadingFooter.State.TheEnd);
				}
				nextId = listResult.nextId;
			} else {
				// 如果第一次加载没有数据 提示暂无数据
				if (loadCount == 0) {
					emptyText.setVisibility(View.VISIBLE);
					emptyText.setText("暂时没有商品");
					gridView.setState(LoadingFooter.State.TheEnd);
				}
			}
			LogUtil.i("listsize:", items.size() + "-------------nextid:"
					+ listResult.nextId);
			adapter.notifyDataSetChanged();
		} else {
			// 未加载到数据
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("暂时没有商品");
			gridView.setState(LoadingFooter.State.TheEnd);
		}
		loadCount++;
	}
	private void loadCategories(boolean force) {
		// With force false nothing is requested. The categories list is filled elsewhere, not in
		// this method.
		if (force) {
			CategoryRequest categoryRequest = new CategoryRequest();
			DortetecHTTPManager.getInstance().send(new CategoryCallback(this), categoryRequest);
		}

	}

	void showCategoryPopup() {
		// The popup view is inflated again each time, so the grid picks up the current categories
		// and categoryId.
		initPopupView();
		categoryPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopup.setBackgroundDrawable(new BitmapDrawable()); // 点击空白区域消失，使用的一个处理方法
		categoryPopup.setTouchable(true);
		categoryPopup.setFocusable(true); // 使其聚集
		categoryPopup.setOutsideTouchable(true); // 设置允许在外点击消失
		categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupShowing = false;
				categoryHint.setVisibility(View.GONE);
				tabScrollView.setVisibility(View.VISIBLE);
			}
		});
		// A touch outside the popup dismisses it and is consumed, so that touch does not reach the
		// views below.
		categoryPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					categoryPopup.dismiss();
					return true;
				}
				return false;
			}
		});
		// While the popup is open, the hint replaces the tabs. INVISIBLE keeps the tabs' space so
		// the drop-down anchor stays in place, and onDismiss restores both.
		categoryHint.setVisibility(View.VISIBLE);
		tabScrollView.setVisibility(View.INVISIBLE);
		categoryPopup.update();
		categoryPopup.showAsDropDown(tabScrollView);
		popupShowing = true;
	}

	private void initPopupView() {
		popupView = LayoutInflater.from(this).inflate(R.layout.popup_grid,
				null);
		GridView grid = (GridView) popupView
				.findViewById(R.id.category_grid);
		grid.setAdapter(new CategoryGridAdapter(this, categories,
				categoryId));
		grid.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	protected void loadList(int nextId) {
		// The spinner is started only for a first-page request, and only if a swipe has not
		// already started it.
		if (!refreshLayout.isRefreshing() && nextId == 0)
			refreshLayout.setRefreshing(true);
		// A new request is built and stored for each load, with the category and cursor fixed at
		// build time.
		listRequest = new CategoryListRequest(this, categoryId,
				nextId);
		DortetecHTTPManager.getInstance().send(new CategoryListCallback(this), listRequest);
	}

	protected void loadNextPage() {
		loadList(nextId);
	}

	protected void resetAndLoad() {
		nextId = 0;
		loadList(nextId);
	}

	@Override
	public void initListener() {
		super.initListener();
		gridView.setOnScrollListener(new GridScrollListener(this));
		categoryButton.setOnClickListener(new CategoryButtonClickListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		tabScrollView.setOnTabItemClickListener(new TabItemClickListener(this));
		navRightTv.setOnClickListener(new RightTextClickListener(this));
		myLikeButton.setOnClickListener(new MyLikeButtonClickListener(this));
	}

	@Override
	public void initUi() {
		super.initUi();
		navBackTv.setVisibility(View.VISIBLE);
		navRightTv.setText("我的喜欢");
		findViewById(R.id.nav_top_v).setBackgroundColor(getResources().getColor(R.color.white));
		navTitleTv.setVisibility(View.VISIBLE);
		navTitleTv.setText("乐百货");
		tabNames = getResources().getStringArray(R.array.local_categories);
		tabScrollView = (MyHorizontalScrollView) this
				.findViewById(R.id.tab_scroll);
		gridView = (PageGridView) this.findViewById(R.id.grid);
		categoryButton = (TextView) this.findViewById(R.id.category);
		categoryHint = (TextView) this.findViewById(R.id.category_hint);
		emptyText = (TextView) this.findViewById(R.id.shop_empty);
		emptyLayout = this.findViewById(R.id.empty_layout);
		myLikeButton = (Button) this.findViewById(R.id.button);
		// The adapter is built over the items field, so later changes to the list show up after
		// notifyDataSetChanged.
		adapter = new ShoppingAdapter(this.items);
		gridView.setAdapter(adapter);
		refreshLayout = (AutoSwipeRefreshLayout) this
				.findViewById(R.id.shop_swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.autoRefresh();
		refreshLayout.setColorSchemeResources(R.color.swipe_1, R.color.swipe_2,
				R.color.swipe_3, R.color.swipe_4);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
	}

	@Override
	public void onRefresh() {
		// hasMore is reset before the first page is reloaded, so paging can go on after an earlier
		// end.
		hasMore = true;
		resetAndLoad();
		loadCategories(loadOnRefresh);
	}

	/**
	 * Toggles the category popup. The analytics event is logged only when the popup is opened.
	 */
	public void spinner(View view) {

		if (popupShowing) {
			categoryPopup.dismiss();
			popupShowing = false;
		} else {
			showCategoryPopup();
			MobclickAgent.onEvent(ShoppingActivity.this, "buy_category_list");
		}
	}

	@Override
	public void onClick(View v) {

	}
}
