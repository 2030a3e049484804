/*
 * Paged list of wallet transactions, built on AListActivity's swipe layout, list view, adapter and
 * mNextId cursor. loadData sends a WalletTransactionsApi request for the page after nextId.
 * setData merges the reply into myList, clearing the list first on a first page, and sets the
 * footer to TheEnd or Idle from the server's nextId. BillAdapter renders myList. A tap opens one
 * of three detail screens chosen by the entry type and hands over the whole list with the tapped
 * index.
 */
package com.example.blke.activity.my.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.AListActivity;
import com.example.blke.model.BillListResult;
import com.example.blke.model.BillModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.WalletTransactionsApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.TimeFormatUtil;
import com.example.blke.util.http.NetStatus;
import com.tp.lib.view.LoadingFooter;

import java.util.ArrayList;

public class BillListActivity extends AListActivity {
    /**
     * Data behind BillAdapter and the list sent to the detail screens; an index here is the "id"
     * those screens receive.
     */
    private ArrayList<BillModel> myList = new ArrayList<>();


    private WalletTransactionsApi walletTransactionsApi;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        mSwipeLayout.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("账单");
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

                // Header views count toward the raw position, so it is shifted to an index in
                // myList; with one header, the first bill arrives as 1 and becomes 0.
                position = position - mListView.getHeaderViewsCount();
                // 点击头部或底部加载视图时不处理
                if (position < 0 || position >= myList.size()) {
                    return;
                }

                // Type picks the screen: 2 or 3 opens the mission detail, 4 the detail with the
                // third-party split, and 1 the refund detail. Other types open nothing. Each
                // screen gets the full list plus the index and reads the entry back from it.
                if (myList.get(position).type == 2 || myList.get(position).type == 3) {

                    Intent in = new Intent(BillListActivity.this, BillDetailMissionActivity.class);
                    in.putExtra("id", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", myList);
                    in.putExtras(bundle);
                    startActivity(in);
                }else if(myList.get(position).type == 4){

                    Intent in = new Intent(BillListActivity.this, BillDetailActivity.class);
                    in.putExtra("id", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", myList);
                    in.putExtras(bundle);
                    startActivity(in);
                }else if(myList.get(position).type == 1){
                    Intent in = new Intent(BillListActivity.this, BillDetailRefundActivity.class);
                    in.putExtra("id", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", myList);
                    in.putExtras(bundle);
                    startActivity(in);
                }
            }
        });

    }


    @Override
    protected void setCurAdapter() {
        mAdapter = new BillAdapter();

    }


    @Override
    protected void loadData(int nextId) {

        // nextId 0 means loading from the top; the spinner is turned on here only if a swipe has
        // not already started it.
        if(!mSwipeLayout.isRefreshing() && nextId == 0){
            mSwipeLayout.setRefreshing(true);
        }

        // Each call builds a new request. The callback swaps this field for the completed request
        // so setData can read its result.
        walletTransactionsApi = new WalletTransactionsApi(this,nextId);

        DortetecHTTPManager.getInstance().getWalletTransactions(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // The spinner stops on every reply, success or error.
                mSwipeLayout.setRefreshing(false);
                if(lqBaseRequest.getError() == null){

                    walletTransactionsApi = (WalletTransactionsApi) lqBaseRequest;
                    setData(walletTransactionsApi.getBillListResult());
                }else{

                    // On failure the reload view appears only when nothing has been loaded yet, so
                    // a failed later page keeps the existing rows visible.
                    if(myList.size() == 0){
                        reLoadV.setVisibility(View.VISIBLE);
                    }

                }
            }
        },walletTransactionsApi);

    }

    private void setData(BillListResult billListResult){


        // Whether this is the first page is read from the shared mNextId cursor, not from the
        // nextId given to loadData.
        boolean isRefreshFromTop = mNextId == 0;

        if (isRefreshFromTop)
            mSwipeLayout.setRefreshing(false);



        // A null result is handed to jsonError; no rows change and the adapter is not notified.
        if (billListResult != null) {

            if(billListResult != null)
            {
                // A first page drops the old rows, so a refresh does not duplicate entries.
                if (isRefreshFromTop) {
                    if(myList.size() > 0)
                        myList.clear();
                }

                BillListResult mResult = billListResult;
                ArrayList<BillModel> data = mResult.list;

                LogUtil.e("--------", mResult.nextId+"");

                if(data != null && data.size() > 0)
                {

                    mNextId = data.get(data.size()-1).id;
                    myList.addAll(data);


                    // The server's nextId drives paging: 0 marks the last page and sets the footer
                    // to TheEnd, and any other value leaves it Idle so another page can load.
                    if(mResult.nextId ==  0){
                        mListView.setState(LoadingFooter.State.TheEnd);
                    }else{
                        mListView.setState(LoadingFooter.State.Idle);
                    }
                    // The cursor kept for the next load is the server's nextId, which replaces the
                    // last item id stored just before.
                    mNextId = mResult.nextId;

                }else{
                    mListView.setState(LoadingFooter.State.TheEnd);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("暂无任何记录");

                }

            }else{
                if (walletTransactionsApi.responseResultCode != NetStatus.STATE_SUCCESS)
                    showMsg(walletTransactionsApi.responseResultMsg);
                mListView.setState(LoadingFooter.State.TheEnd);
            }
            // The list is redrawn for every non-null result, including the empty case.
            mAdapter.notifyDataSetChanged();
        }else{

            jsonError();
        }

    }

    /**
     * Adapter over myList: positions are indices into it, and each item id equals its position.
     */
    public class BillAdapter extends BaseAdapter{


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
            ViewHolder itemHolder = null;

            // Rows are recycled. A new row inflates item_bill and keeps its views in a ViewHolder
            // stored as the tag; a reused row takes its holder back from that tag.
            if (convertView == null) {
                convertView =  getLayoutInflater().inflate(R.layout.item_bill, null);

                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            BillModel mBillModel = myList.get(position);
            if(mBillModel != null){


                // Binding any entry hides the empty-state text that setData may have shown.
                emptyTextView.setVisibility(View.GONE);

                switch (mBillModel.type) {
                    case 1:
                        itemHolder.imageIv.setImageResource(R.drawable.rechargelogo);
                        break;
                    case 2:
                        itemHolder.imageIv.setImageResource(R.drawable.missionlogo);
                        break;
                    case 3:
                        itemHolder.imageIv.setImageResource(R.drawable.missionlogo);
                        break;
                    case 4:
                        itemHolder.imageIv.setImageResource(R.drawable.storelogo);
                        break;

                }
                itemHolder.nameTv.setText(mBillModel.title);



                // Type 4 shows the bare amount in black. Every other type is shown as income with
                // a "+" in red, so "8.00" becomes "+8.00".
                switch(mBillModel.type){
                    case 4:
                        itemHolder.priceTv.setText(""+ mBillModel.money);
                        itemHolder.priceTv.setTextColor(getResources().getColor(R.color.font_black));
                        break;
                    default:
                        itemHolder.priceTv.setText("+"+ mBillModel.money);
                        itemHolder.priceTv.setTextColor(getResources().getColor(R.color.assist_color_red));
                }

                // Same conversion of the seconds string to milliseconds as on the detail screens.
                long linuxTime = Long.valueOf(mBillModel.date);

                itemHolder.desTv.setText(TimeFormatUtil.getTimeStr(linuxTime * 1000));

            }

            return convertView;
        }


        /**
         * Holds the four views found once per inflated row, so a recycled row needs no new
         * findViewById calls.
         */
        public class ViewHolder {
            public final ImageView imageIv;
            public final TextView nameTv;
            public final TextView desTv;
            public final TextView priceTv;
            public final View root;

            public ViewHolder(View root) {
                imageIv = (ImageView) root.findViewById(R.id.image_sdv);
                nameTv= (TextView) root.findViewById(R.id.name_tv);
                desTv = (TextView) root.findViewById(R.id.des_tv);
                priceTv = (TextView) root.findViewById(R.id.price_tv);
                this.root = root;
            }
        }

    }

}
