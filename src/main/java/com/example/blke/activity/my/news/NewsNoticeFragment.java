/*
 * Shows a paged list of notices in a pull-to-refresh list and opens the one tapped. initUi hides
 * the top bar and starts an automatic refresh. loadData sends a notice-center request for the
 * given page, and its callback hands the parsed result to setData. setData fills the shared
 * myList, updates the footer state and stores the next page cursor in mPage. The inner adapter
 * draws each entry from that same myList.
 */
package com.example.blke.activity.my.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.base.AListFragment;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.NewsInform;
import com.example.blke.model.NewsListResult;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.NoticeCenterApi;
import com.example.blke.util.DensityUtil;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.data.TimeFormatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;

public class NewsNoticeFragment extends AListFragment {

	/**
	 * Public static key name; nothing in this class reads it.
	 */
	public static String KEY = "NewsInform";
	/**
	 * Backing list shared by the adapter, the click handler and setData; cleared only on a refresh
	 * that returns a result.
	 */
	private ArrayList<NewsInform> myList = new ArrayList<NewsInform>();
	private NoticeCenterApi noticeCenterApi;
	@Override
	protected void initUi(View v) {
		super.initUi(v);
		// The base list layout has a top bar that this screen does not use.
		RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.nav_top_v);
		layout.setVisibility(View.GONE);
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.item_trans_selector);
		// Triggers the first load as soon as the view is built.
		mSwipeLayout.autoRefresh();
		
	}

	@Override
	protected void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("position:", position + "--------------");
				// List positions include header views, so subtracting the header count maps a
				// tapped row to its myList index. For example, with one header, position 1 is
				// index 0.
				int i = position - mListView.getHeaderViewsCount();
				// 点击头部或底部加载视图时不处理
				if (i < 0 || i >= myList.size()) {
					return;
				}
				NewsInform news = myList.get(i);
				// Type "1" opens the in-app detail screen by id. Type "2" opens the web view with
				// the stored "token" value appended to the notice URL. Any other type does
				// nothing. This assumes type is never null.
				if (news.type.equals("1")) {
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("id", news.id);
					LogUtil.e("id", news.id);
					startActivity(intent);
				} else if(news.type.equals("2")) {
					Intent intent = new Intent(getActivity(), AWebActivity.class);
					intent.putExtra("mUrl", news.url+BaseApp.mApp.getKv().getString("token", ""));
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	protected void setCurAdapter() {
		super.setCurAdapter();
		mAdapter = new newsInformAdapter();
	}

	@Override
	protected void loadData(int page) {
		// Only a first-page load forces the spinner on, because a pull-down gesture has already
		// started it.
		if (!mSwipeLayout.isRefreshing()&&page == 0) {
			mSwipeLayout.setRefreshing(true);
		}
		// Category "1" and the page value make up the request, which the manager runs and then
		// returns to the callback.
		noticeCenterApi = new NoticeCenterApi(getActivity(),"1",page);
		DortetecHTTPManager.getInstance().getNewsInfo(new LQBaseHTTPManagerListener(){

			@Override
			public void run(LQBaseRequest request) {
				// The spinner stops whether the request succeeded or failed.
				mSwipeLayout.setRefreshing(false);
				if (request.getError()==null) {
					noticeCenterApi = (NoticeCenterApi) request;
					setData(noticeCenterApi.getNewsListResult());
				} else {
					// The reload panel appears only when nothing has been shown yet. A failed page
					// load after earlier data keeps the existing rows.
					if (myList.size() == 0) {
						reLoadV.setVisibility(View.VISIBLE);
					}
				}
			}
			
		}
				, noticeCenterApi);
	}
	
	/**
	 *设置数据，result 为空时显示没有公告记录
	 * @param result
	 */
	private void setData(NewsListResult result) {
		// mPage 0 marks a refresh. Old rows are then replaced rather than appended to.
		boolean refresh = mPage==0;
		
		if (refresh) {
			mSwipeLayout.setRefreshing(false);
		}
		if (result != null) {
			// Rows are cleared only after a non-null result arrives, so a failed refresh keeps the
			// old list on screen.
			if (refresh && myList.size() > 0) {
				myList.clear();
			}
			
			NewsListResult mResult = result;
			ArrayList<NewsInform> data = mResult.list;
			LogUtil.e("--------",mResult.nextId + "");
			if (data != null && data.size() > 0) {
				emptyTextView.setVisibility(View.GONE);
				mPage = Integer.valueOf(data.get(data.size()-1).id);
				myList.addAll(data);
				// A nextId of 0 means there are no more pages, so the footer shows the end state.
				// Any other value leaves it idle so it can request more.
				if (mResult.nextId != 0) {
					mListView.setState(LoadingFooter.State.Idle);
				} else {
					mListView.setState(LoadingFooter.State.TheEnd);
				}
				// mPage ends up holding the server's nextId. The next setData call compares it
				// with 0 to decide whether it is refreshing.
				mPage = mResult.nextId;
			}
		} else {
			// A null result shows the empty-state text with an icon above it and closes the
			// footer. An empty but non-null list changes neither.
			emptyTextView.setVisibility(View.VISIBLE);
			Drawable top = getResources().getDrawable(R.drawable.icon_no_news);
			// setCompoundDrawables needs explicit bounds to draw. Here they are the drawable's own
			// minimum size.
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			emptyTextView.setCompoundDrawables(null, top, null, null);
			emptyTextView.setText("还没有收到公告");
			mListView.setState(LoadingFooter.State.TheEnd);
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	public class newsInformAdapter extends BaseAdapter {
		/**
		 * Options shared by every row. One placeholder covers loading, empty URL and failure, and
		 * images are cached in memory and on disk as RGB_565 bitmaps.
		 */
		private DisplayImageOptions optionshead = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.item_custom_large)
				.showImageForEmptyUri(R.drawable.item_custom_large)
				.showImageOnFail(R.drawable.item_custom_large)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A new view and holder are made only when no recycled view is passed in. Otherwise
			// the holder is read back from the tag.
			if (convertView == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_notice, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			NewsInform notice = myList.get(position);
			if (notice != null) {
				emptyTextView.setVisibility(View.GONE);
				holder.title.setText(notice.title);
				// The date field is in seconds, so it is multiplied by 1000 before formatting as
				// milliseconds.
				holder.date.setText(TimeFormatUtil.getTimeStr(Long.valueOf(notice.date)*1000));
				holder.content.setText(notice.sub_title);
			}
			// img code
			LogUtil.e("image_url",notice == null ? null : notice.image_url);
			// Rows with no image URL get the placeholder directly, which also clears any image
			// left in a recycled view.
			if (notice == null || !StringUtil.isNotEmpty(notice.image_url)) {
				holder.image.setImageDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.item_custom_large));
			} else {
				ImageLoader.getInstance().displayImage(notice.image_url, holder.image,
						optionshead, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Sets the loaded bitmap on the holder captured by this call.
								holder.image.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
			// The last row gets 12dp margins on three sides and 24dp at the bottom. Other rows
			// have their bottom margin reset to 0, because recycled views may still carry the last
			// row's margins.
			if (position == myList.size() - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int padding = DensityUtil.dip2px(getActivity(), 12);
				params.setMargins(padding, padding, padding, padding * 2);
				holder.linearLayout.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams();
				params.bottomMargin = 0;
				holder.linearLayout.setLayoutParams(params);
			}
			return view;
		}

		/**
		 * view holder
		 * 
		 */
		public class ViewHolder {
			public final View root;
			public final LinearLayout linearLayout;
			public final ImageView image;
			public TextView content;
			public final TextView title;
			public final TextView date;
			public final TextView checkDetail;

			public ViewHolder(View root) {
				linearLayout = (LinearLayout) root
						.findViewById(R.id.notice);
				image = (ImageView) root.findViewById(R.id.notice_image);
				content = (TextView) root
						.findViewById(R.id.notice_content_text);
				title = (TextView) root
						.findViewById(R.id.notice_title_text);
				date = (TextView) root.findViewById(R.id.notice_date_text);
				checkDetail = (TextView) root
						.findViewById(R.id.notice_check_detail);
				// The image width is the screen width minus 50dp, and its height is half that. For
				// example, on a 1080px screen where 50dp is 150px, the image is 930 by 465.
				int screen = DensityUtil.getScreenWidth(getActivity())
						- DensityUtil.dip2px(getActivity(), 50);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen, screen / 2);
				image.setLayoutParams(params);
				this.root = root;
			}
		}

	}

}
