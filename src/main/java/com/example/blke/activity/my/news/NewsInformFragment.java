/*
 * Builds a paged notification list on top of AListFragment. loadData requests one page through
 * NoticeCenterApi, setData merges the result into myList and moves the list footer between Idle
 * and TheEnd, and newsInformAdapter draws myList as cards. Paging runs through the inherited
 * mPage: a value of 0 means a refresh from the top, which replaces the list, and after each
 * non-empty response mPage takes the server's nextId, where 0 marks the last page. Tapping a row
 * opens NewsDetailActivity or AWebActivity, depending on the item's type. myList is shared by the
 * click handler, setData and the adapter, so all three index the same list.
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

/**
 * 设置-消息中心-通知
 */

public class NewsInformFragment extends AListFragment
{

    public static String KEY = "NewsInform";

    /**
     * Created once in the constructor and cleared only when a top refresh returns a result.
     */
    private ArrayList<NewsInform> myList;
    private NoticeCenterApi noticeCenterApi;

    public NewsInformFragment()
    {
        myList = new ArrayList<>();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    ///																重写父类方法
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void initUi(View rootView)
    {
        super.initUi(rootView);
        RelativeLayout navLayout = (RelativeLayout) rootView.findViewById(R.id.nav_top_v);
        navLayout.setVisibility(View.GONE);

        mListView.setDivider(null);
        mListView.setSelector(R.drawable.item_trans_selector);
        mSwipeLayout.autoRefresh();
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LogUtil.e("position:",position + "--------------");
                // ListView positions count header views, so they are subtracted, e.g. with one
                // header, tapping position 3 reads myList index 2. The guard below drops taps on
                // the header (negative index) and on the footer (index past the end).
                int real = position - mListView.getHeaderViewsCount();
                // 点击头部或底部加载视图时不处理
                if (real < 0 || real >= myList.size()) {
                    return;
                }
                NewsInform n = myList.get(real);
                // Type "1" opens the detail screen with the item id, type "2" opens a web page,
                // and any other type does nothing.
                if (n.type.equals("1")) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("id", n.id);
                    LogUtil.e("id", n.id);
                    startActivity(intent);
                } else if (n.type.equals("2")) //跳转WebView
                {
                    Intent intent = new Intent(getActivity(), AWebActivity.class);
                    // The token stored under "token" in the app's key-value store is appended
                    // directly to the item URL, with no separator added.
                    intent.putExtra("mUrl", n.url + BaseApp.mApp.getKv().getString("token",""));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void setCurAdapter()
    {
        super.setCurAdapter();
        // The adapter is assigned to the inherited mAdapter, which setData notifies after every
        // response.
        mAdapter = new newsInformAdapter();
    }

    @Override
    protected void loadData(int page)  //加载服务器数据
    {
        // A page of 0 means refresh from the top; the spinner is shown only then, and only if it
        // is not already spinning, so loading more pages does not show the top spinner.
        boolean isRefreshFromTop = (page == 0);
        //此处控制刷新控件的显示
        if (!mSwipeLayout.isRefreshing() && isRefreshFromTop)
        {
            mSwipeLayout.setRefreshing(true);
        }

        LogUtil.e("mPage", page + "-----------------");
        // A new request is built for each page, with the page value passed through unchanged.
        noticeCenterApi = new NoticeCenterApi(getActivity(), "2", page);
        DortetecHTTPManager.getInstance().getNewsInfo(new LQBaseHTTPManagerListener()
        {
            @Override
            public void run(final LQBaseRequest lqBaseRequest)
            {
                // The spinner is stopped on both success and error.
                mSwipeLayout.setRefreshing(false);

                // On error, the reload view appears only when the list is still empty; rows
                // already on screen stay and no message is shown.
                if (lqBaseRequest.getError() == null)
                {
                    noticeCenterApi = (NoticeCenterApi) lqBaseRequest;
                    setData(noticeCenterApi.getNewsListResult());
                }
                else
                {
                    if (myList.size() == 0)
                    {
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, noticeCenterApi);
    }

    private void setData(NewsListResult result)
    {
        // Whether this is a top refresh is judged from the inherited mPage at the moment the
        // response arrives, not from the page argument.
        final boolean isRefreshFromTop = (mPage == 0);

        if (isRefreshFromTop) mSwipeLayout.setRefreshing(false);

        if (result != null)
        {
            // Clearing before adding makes a top refresh replace the rows instead of appending to
            // them.
            if (isRefreshFromTop && myList.size() > 0)
            {
                myList.clear();
            }
            NewsListResult mResult = result;
            ArrayList<NewsInform> data = mResult.list;

            // A non-null result with a null or empty list adds nothing and leaves the footer and
            // empty view unchanged; after a top refresh the list has then been cleared.
            if (data != null && data.size() > 0)
            {
                emptyTextView.setVisibility(View.GONE);
                // Integer.valueOf throws NumberFormatException on a non-numeric id. The value set
                // here is replaced by nextId at the end of this block, so nextId is what remains
                // in mPage.
                mPage = Integer.valueOf(data.get(data.size() - 1).id);
                myList.addAll(data);

                // A nextId of 0 means no further page, and the footer shows the end; any other
                // value, e.g. 42, sets the footer to Idle and leaves mPage at 42.
                if (mResult.nextId != 0) {
                    mListView.setState(LoadingFooter.State.Idle);
                } else {
                    mListView.setState(LoadingFooter.State.TheEnd);
                }
                mPage = mResult.nextId;
            }
        }
        else
        {
            // A null result shows the empty-state text with an icon above it and ends paging;
            // myList is not cleared, so earlier rows remain.
            emptyTextView.setVisibility(View.VISIBLE);
            Drawable mDrawable = getResources().getDrawable(R.drawable.icon_no_news);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
            // set to its minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            emptyTextView.setCompoundDrawables(null, mDrawable, null, null);
            emptyTextView.setText("还没有收到消息");
            mListView.setState(LoadingFooter.State.TheEnd);
        }

        // Runs on every path, so the list always redraws from the current myList.
        mAdapter.notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    ///														Adapter
    ///////////////////////////////////////////////////////////////////////////////////////////
    public class newsInformAdapter extends BaseAdapter
    {
        /**
         * Built once per adapter; the same large placeholder shows while loading, for an empty URL
         * and on failure.
         */
        private DisplayImageOptions optionshead;

        public newsInformAdapter()
        {
            optionshead = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.item_custom_large)
                    .showImageForEmptyUri(R.drawable.item_custom_large)
                    .showImageOnFail(R.drawable.item_custom_large)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount()
        {
            return myList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder
            // travels in the view's tag.
            if (convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_notice, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsInform model = myList.get(position);

            if (model != null)
            {
                // Drawing any row hides the empty-state text.
                emptyTextView.setVisibility(View.GONE);
                holder.title.setText(model.title);
                holder.date.setText(TimeFormatUtil.getTimeStr((Long.valueOf(model.date)) * 1000));
                holder.content.setText(model.sub_title);
            }
            LogUtil.e("image_url", model == null ? null : model.image_url);
            // Without a URL the placeholder is set directly, so a recycled row does not keep the
            // previous item's picture.
            if (model == null || !StringUtil.isNotEmpty(model.image_url))
            {

                holder.image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.item_custom_large));
            }
            else
            {
                ImageLoader.getInstance().displayImage(model.image_url, holder.image, optionshead, new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String s, View view)
                    {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason)
                    {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap)
                    {
                        holder.image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view)
                    {
                    }
                });
            }
            // The last row gets 12 dp margins on the sides and top and 24 dp at the bottom; every
            // other row has its bottom margin reset to 0, because a recycled view may still carry
            // last-row params. At density 2 that is 24 px margins and a 48 px bottom margin.
            if (position == myList.size() - 1)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DensityUtil.dip2px(getActivity(), 12);
                params.setMargins(margin, margin, margin, margin * 2);
                holder.linearLayout.setLayoutParams(params);
            }
            else
            {
                // The cast requires the card's parent in item_notice to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams();
                params.bottomMargin = 0;
                holder.linearLayout.setLayoutParams(params);
            }
            return convertView;
        }

        /**
         * Holds the row's child views so that they are looked up only once, when the row is
         * inflated.
         */
        public class ViewHolder
        {
            public final LinearLayout linearLayout;
            public final ImageView image;
            public TextView content;
            public final TextView title;
            public final TextView date;
            public final TextView checkDetail;
            public final View root;

            public ViewHolder(View mRoot)
            {
                linearLayout = (LinearLayout) mRoot.findViewById(R.id.notice);
                image = (ImageView) mRoot.findViewById(R.id.notice_image);
                content = (TextView) mRoot.findViewById(R.id.notice_content_text);
                title = (TextView) mRoot.findViewById(R.id.notice_title_text);
                date = (TextView) mRoot.findViewById(R.id.notice_date_text);
                checkDetail = (TextView) mRoot.findViewById(R.id.notice_check_detail);

                // The image is the screen width minus 50 dp wide and half that tall, e.g. a 1080
                // px screen at density 3 gives 930 x 465.
                int width = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 50);
                int height = width / 2;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                image.setLayoutParams(lp);
                root = mRoot;
            }
        }
    }
}
