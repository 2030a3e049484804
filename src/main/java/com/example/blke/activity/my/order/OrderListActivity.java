/*
 * Shows the user's orders as a paged, pull-to-refresh list and opens an order's detail screen when
 * a row is tapped. loadData sends a request built from a page cursor. Its callback passes the
 * parsed result to setData, which clears the list on the first page and appends later pages.
 * setData also stores the server's next cursor in mNextId and sets the footer to Idle or TheEnd.
 * OrderAdapter draws each row from the shared myList, so each change to myList is followed by
 * notifyDataSetChanged.
 */
package com.example.blke.activity.my.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.AListActivity;
import com.example.blke.model.OrderListResult;
import com.example.blke.model.OrderModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.OrderListsApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.TimeFormatUtil;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;

public class OrderListActivity extends AListActivity {
    /**
     * Holds the request last built; the callback replaces it with the completed request so that
     * its parsed result can be read.
     */
    private OrderListsApi orderListsApi;
    /**
     * Backing data for both OrderAdapter and the click handler; setData alone fills it, and it is
     * cleared only when a first page arrives.
     */
    private ArrayList<OrderModel> myList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        // Triggers the swipe layout's refresh as soon as the screen opens, so the list does not
        // wait for a manual pull.
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("订单");
        navRightTv.setVisibility(View.GONE);
        mListView.setSelected(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e(TAG, "---onItemClick----");
                // ListView counts header views in the click position, so they are subtracted; with
                // one header, a tap at position 1 maps to myList index 0.
                int offset = mListView.getHeaderViewsCount();
                int index = position - offset;
                // 点击头部或底部加载视图时不处理
                if (index < 0 || index >= myList.size()) {
                    return;
                }
                Intent mIntent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // Only the order id is passed on, under the key "id".
                mIntent.putExtra("id",myList.get(index).id);
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void setCurAdapter() {
        mAdapter = new OrderAdapter();
    }

    @Override
    protected void loadData(final int nextId) {
        // For a first-page load that no pull gesture started, the spinner is switched on here so
        // the callback's setRefreshing(false) has something to end.
        if (!mSwipeLayout.isRefreshing() && nextId == 0) {
            mSwipeLayout.setRefreshing(true);
        }
        // The page cursor travels inside this api object, which is also the request the manager
        // runs.
        orderListsApi = new OrderListsApi(this, nextId);
        DortetecHTTPManager.getInstance().getOrderLists(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest request) {
                // The spinner is stopped on success and failure alike.
                mSwipeLayout.setRefreshing(false);
                if (request.getError() == null) {
                    orderListsApi = (OrderListsApi) request;
                    setData(orderListsApi.getOrderListResult());
                } else {
                    // The reload view appears only when nothing is on screen; a failed later page
                    // leaves the loaded orders visible.
                    if (myList.size() == 0) {
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, orderListsApi);
    }

    private void setData(OrderListResult mData) {
        // First page is judged from the field mNextId, not from the nextId given to loadData, so
        // it reflects the cursor as it stands when the response is handled.
        boolean isFirstPage = mNextId == 0 ? true : false;
        if (isFirstPage) {
            mSwipeLayout.setRefreshing(false);
        }

        if (mData != null) {
            // A refresh that returns the first page again drops the old rows before the new ones
            // are added, so rows are not duplicated.
            if (isFirstPage && myList.size() > 0) {
                myList.clear();
            }
            OrderListResult mResult = mData;
            ArrayList<OrderModel> data = mResult.list;
            String id = mResult.nextId + "";
            LogUtil.e("--------", id == null ? "" : id);
            // For a non-empty page the rows are appended and mNextId ends as the server's nextId;
            // for example, nextId 57 leaves the footer Idle and the next request starts from 57,
            // while nextId 0 sets TheEnd.
            if (data != null && data.size() > 0) {
                mNextId = data.get(data.size() - 1).id;
                myList.addAll(data);
                if (mResult.nextId != 0) {
                    mListView.setState(LoadingFooter.State.Idle);
                } else {
                    mListView.setState(LoadingFooter.State.TheEnd);
                }
                mNextId = mResult.nextId;
            } else {
                // An empty page, first or later, ends paging and shows the no-purchase-history
                // text.
                mListView.setState(LoadingFooter.State.TheEnd);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText("暂无购买历史");
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A null result also stops further paging before jsonError is called.
            mListView.setState(LoadingFooter.State.TheEnd);
            jsonError();
        }
    }

    /**
     * Item ids are plain positions, so they do not stay with an order when the list is reloaded.
     */
    public class OrderAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder itemHolder;
            // Each inflated row keeps its ViewHolder in its tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_order, null);
                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
            OrderModel mOrderModel = myList.get(position);
            if (mOrderModel != null) {
                // Binding any non-null row hides the empty-state text that setData may have shown.
                emptyTextView.setVisibility(View.GONE);
                itemHolder.imageIv.setImageURI(Uri.parse(mOrderModel.image));
                itemHolder.nameTv.setText(mOrderModel.title);
                itemHolder.priceTv.setText("" + mOrderModel.money);
                // date is scaled by 1000 as a long before formatting, so a value of 60 is passed
                // as 60000 without int overflow.
                itemHolder.desTv.setText(TimeFormatUtil.getTimeStr(mOrderModel.date * 1000l));
                // delivery_status 0 shows not collected in blue; 1 collected, 2 dispensing, 3
                // dispensing failed for lack of stock; any other value, negatives included, shows
                // failed for other reasons; every case but 0 uses gray.
                if(mOrderModel.delivery_status==0){
                    itemHolder.judgeShipmentTv.setText("未取货");
                    itemHolder.judgeShipmentTv.setTextColor(getResources().getColor(R.color.assist_color_blue));
                }else if(mOrderModel.delivery_status==1){
                    itemHolder.judgeShipmentTv.setText("已取货");
                    itemHolder.judgeShipmentTv.setTextColor(getResources().getColor(R.color.font_gray));
                }
                else if(mOrderModel.delivery_status==2){
                    itemHolder.judgeShipmentTv.setText("正在出货");
                    itemHolder.judgeShipmentTv.setTextColor(getResources().getColor(R.color.font_gray));
                }else if(mOrderModel.delivery_status==3){
                    itemHolder.judgeShipmentTv.setText("出货失败(无货)");
                    itemHolder.judgeShipmentTv.setTextColor(getResources().getColor(R.color.font_gray));
                }else {
                    itemHolder.judgeShipmentTv.setText("出货失败(其他原因)");
                    itemHolder.judgeShipmentTv.setTextColor(getResources().getColor(R.color.font_gray));
                }
            }
            return convertView;
        }

        /**
         * Looks up the row's child views once per inflated view.
         */
        public class ViewHolder {
            public final ImageView imageIv;
            public final TextView nameTv;
            public final TextView desTv;
            public final TextView priceTv;
            public final TextView judgeShipmentTv;
            public final View root;

            public ViewHolder(View root) {
                imageIv = (ImageView) root.findViewById(R.id.image_sdv);
                nameTv = (TextView) root.findViewById(R.id.name_tv);
                desTv = (TextView) root.findViewById(R.id.des_tv);
                priceTv = (TextView) root.findViewById(R.id.price_tv);
                judgeShipmentTv = (TextView) root.findViewById(R.id.judge_shipment);
                this.root = root;
            }
        }
    }
}
