/*
 * Lists vending machines in the AListActivity pull-to-refresh list: recently opened machines from
 * MyRecordUtil come first, then nearby machines from NearListApi. On the first resume it asks
 * BaseApp for a location; the handler clears isFirst on success, or shows a dialog that closes the
 * screen on failure. Tapping a row opens AutomatProductActivity with that model and stores it as a
 * record. Later resumes rebuild the list from the records plus the last nearby result, and
 * onDestroy clears the records. NearBuyAdapter relies on records coming before nearby rows to
 * place its two section labels.
 */
package com.example.blke.activity.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.base.AListActivity;
import com.example.blke.model.JsonHolder;
import com.example.blke.model.NearAutomatModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.NearListApi;
import com.example.blke.service.MyLocationService;
import com.example.blke.util.LogUtil;
import com.example.blke.util.data.MyRecordUtil;
import com.example.blke.util.http.JsonHelper;
import com.example.blke.util.message.MessageUtil;
import com.google.gson.reflect.TypeToken;
import com.tp.lib.view.LoadingFooter;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 附近的自动售货机
 */
public class NearAutomatListActivity extends AListActivity {

    private NearListApi nearListApi;
    private ArrayList<NearAutomatModel> myList = new ArrayList<>();
    private MyRecordUtil myRecordUtil;
    /**
     * Message code passed to quickRequestLocation and matched in mHandler when the location
     * request succeeds.
     */
    private final int requestLocation = 1;
    /**
     * Stays true until mHandler receives requestLocation. While it is true, onResume requests a
     * location instead of rebuilding the list.
     */
    private boolean isFirst = true;
    /**
     * Nearby part of the last successful load. onResume appends it after the records so the list
     * can be rebuilt without a new request.
     */
    private ArrayList<NearAutomatModel> lastNearList;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case requestLocation:
                    // Success only clears the flag; loading is driven by the refresh layout, not
                    // by this message.
                    if (isFirst) {
                        isFirst = false;
                    }
                    break;
                case MyLocationService.LOCATION_FAILED:
                    // 定位失败
                    LogUtil.e("location", "定位失败");
                    // Not cancelable, so the user can only confirm, and confirming finishes the
                    // activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(NearAutomatListActivity.this).setTitle("提示")
                            .setMessage("无法获取GPS数据，请检查是否已经打开GPS权限").setCancelable(false)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).create();
                    alertDialog.show();
                    break;
            }

        }
    };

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
    public void configListView() {
        super.configListView();
        mListView.setSelector(R.color.transparent);
    }

    @Override
    public void initData() {
        super.initData();
        navTitleTv.setText("售货机");
        navRightTv.setVisibility(View.GONE);
        mListView.setSelected(false);

        myRecordUtil = MyRecordUtil.getInstance(this);

        // Reads nearAutomatModel.xml from the classpath. The parsed list is only logged, and any
        // exception while reading is caught and logged.
        InputStream xmls = getClass().getClassLoader().getResourceAsStream("nearAutomatModel.xml");
        try {
            List<NearAutomatModel> mList = MyRecordUtil.getRecord(xmls);
            LogUtil.e("list集合", mList.toString());
        } catch (Exception e) {
            LogUtil.e("error", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume: asks for a location and shows the spinner while it is pending.
        if (isFirst) {
            BaseApp.mApp.quickRequestLocation(mHandler, requestLocation);
            mSwipeLayout.setRefreshing(true);
        } else {
            // Rebuilds in the same order as a load, records first and then the nearby list, so the
            // section labels in the adapter stay correct after returning from a machine.
            if (myRecordUtil.hasAutomatRecord()) {// 有数据之后更新
                if (myList.size() > 0) {
                    myList.clear();
                }
                myList.addAll(myRecordUtil.getAutomatRecord());
                if (lastNearList != null && lastNearList.size() > 0) {
                    myList.addAll(lastNearList);
                }
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.e(TAG, "---onItemClick----");
                // Converts the list position to a myList index. For example, with one header a tap
                // at position 1 selects myList index 0.
                i = i - mListView.getHeaderViewsCount();
                Intent intent = new Intent(NearAutomatListActivity.this, AutomatProductActivity.class);
                intent.putExtra("NearAutomatModel", myList.get(i));
                startActivity(intent);
                // The tapped machine is recorded after the next screen starts, so it appears under
                // the recent section when onResume rebuilds the list.
                myRecordUtil.put(myList.get(i));
            }
        });

    }

    @Override
    protected void setCurAdapter() {
        // Supplies the adapter that the base list class installs.
        mAdapter = new NearBuyAdapter();
    }

    @Override
    protected void loadData(int next) {
        LogUtil.i(TAG, "----loadData---next:" + next);
        // next 0 means a refresh from the top; the spinner is shown only if it is not already
        // running.
        if (!mSwipeLayout.isRefreshing() && next == 0) {
            mSwipeLayout.setRefreshing(true);
        }
        nearListApi = new NearListApi(this, myList);
        DortetecHTTPManager.getInstance().nearList(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                mSwipeLayout.setRefreshing(false);
                if (lqBaseRequest.getError() == null) {
                    nearListApi = (NearListApi) lqBaseRequest;
                    boolean isRefreshFromTop = false;
                    // mNextId comes from the base class. Only when it is 0 is myList cleared;
                    // otherwise the new rows are appended to the existing ones.
                    if (mNextId == 0) {
                        isRefreshFromTop = true;
                    }
                    if (isRefreshFromTop) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    if (nearListApi.getError() == null) {
                        if (isRefreshFromTop && myList.size() > 0) {
                            myList.clear();
                        }
                        try {
                            // Records are added before nearby machines. lastNearList is updated
                            // even when the response list is null, so onResume then adds no nearby
                            // rows.
                            if (myRecordUtil.getAutomatRecord() != null && myRecordUtil.getAutomatRecord().size() > 0) {
                                myList.addAll(myRecordUtil.getAutomatRecord());
                            }
                            ArrayList<NearAutomatModel> data = nearListApi.getList();
                            lastNearList = data;
                            if (data != null && data.size() > 0) {
                                myList.addAll(data);
                            }
                            // After any successful load the footer reports the end, so no further
                            // page is requested.
                            mListView.setState(LoadingFooter.State.TheEnd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        //数据为空时的处理
                        jsonError();
                    }
                } else {
                    if (myList.size() == 0) {
                        //数据为空时的处理
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, nearListApi);
    }

    /**
     * Parses a raw JSON response into a JsonHolder of machine models and rebuilds myList the same
     * way the loadData callback does. A failed holder shows its message if it has one, and a null
     * holder calls jsonError.
     */
    private void setData(JSONObject response) {
        boolean isRefreshFromTop = false;
        if (mNextId == 0) {
            isRefreshFromTop = true;
        }
        if (isRefreshFromTop) {
            mSwipeLayout.setRefreshing(false);
        }
        JsonHolder<?> holder = JsonHelper.response(response, new TypeToken<JsonHolder<ArrayList<NearAutomatModel>>>() {
        });
        if (holder != null) {
            if (holder.isSuccess()) {
                if (isRefreshFromTop && myList.size() > 0) {
                    myList.clear();
                }

                try {

                    if (myRecordUtil.getAutomatRecord() != null && myRecordUtil.getAutomatRecord().size() > 0) {
                        myList.addAll(myRecordUtil.getAutomatRecord());
                    }
                    ArrayList<NearAutomatModel> data = (ArrayList<NearAutomatModel>) holder.result;

                    lastNearList = data;
                    if (data != null && data.size() > 0) {
                        myList.addAll(data);
                    }
                    mListView.setState(LoadingFooter.State.TheEnd);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.notifyDataSetChanged();
            } else if (holder.hasMsg()) {
                MessageUtil.showMsg(holder.resultMsg);
            }
        } else {
            jsonError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "---onDestory");
        // The records, in memory and saved, are cleared when this screen is destroyed, so the
        // recent section lasts only while the screen exists.
        myRecordUtil.clearAutomatRecord();
    }

    public class NearBuyAdapter extends BaseAdapter {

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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_vending, null);
                itemHolder = new ViewHolder(convertView);
                itemHolder.itemTagTv = (TextView) convertView.findViewById(R.id.tag_tag_tv);
                itemHolder.piciv = (ImageView) convertView.findViewById(R.id.pic_iv);
                itemHolder.numtv = (TextView) convertView.findViewById(R.id.num_tv);
                itemHolder.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                itemHolder.addresstv = (TextView) convertView.findViewById(R.id.address_tv);
                itemHolder.distancetv = (TextView) convertView
                        .findViewById(R.id.distance_tv);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            // Cycles five icons by position. For example, position 7 gives 7 % 5 = 2, which is
            // icon_buy3.
            switch (position % 5) {
                case 0:
                    itemHolder.piciv.setImageResource(R.drawable.icon_buy1);
                    break;
                case 1:
                    itemHolder.piciv.setImageResource(R.drawable.icon_buy2);
                    break;
                case 2:
                    itemHolder.piciv.setImageResource(R.drawable.icon_buy3);
                    break;
                case 3:
                    itemHolder.piciv.setImageResource(R.drawable.icon_buy4);
                    break;
                case 4:
                    itemHolder.piciv.setImageResource(R.drawable.icon_buy5);
                    break;
            }

            NearAutomatModel mNearAutomatModel = myList.get(position);
            if (mNearAutomatModel != null) {

                // The recent label appears only on row 0 when it is a record. The nearby label
                // appears on the first non-record row whose position equals getAutomatSize(); for
                // example, with a size of 2, row 2 gets it, and with 0 the top row does. Every
                // other row hides the label, which also resets recycled views.
                if (mNearAutomatModel.isRecord && position == 0) {
                    itemHolder.itemTagTv.setText("最近使用");
                    itemHolder.itemTagTv.setVisibility(View.VISIBLE);
                    LogUtil.e("----", "" + myRecordUtil.getAutomatSize());
                } else if (!mNearAutomatModel.isRecord && position == myRecordUtil.getAutomatSize()) {
                    itemHolder.itemTagTv.setText("附近");
                    itemHolder.itemTagTv.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.itemTagTv.setVisibility(View.GONE);
                }


                itemHolder.numtv.setText(mNearAutomatModel.num);
                itemHolder.titletv.setText(mNearAutomatModel.title);
                itemHolder.addresstv.setText(mNearAutomatModel.address);
                itemHolder.distancetv.setText(mNearAutomatModel.distance + "m");

                // Distance is in metres. For example, 1530 becomes 1.53 and shows "1.53km", while
                // 1000 gives exactly 1, is not above 1 and keeps "1000m". The "#.00" pattern
                // always prints two decimals, so 1500 shows "1.50km".
                float disKm = mNearAutomatModel.distance / 1000.0F;
                if (disKm > 1) {
                    DecimalFormat format = new DecimalFormat("#.00");
                    itemHolder.distancetv.setText(format.format(disKm) + "km");
                }

            }


            return convertView;
        }

        /**
         * The child view fields are filled by getView after construction, so the constructor's log
         * prints them as null.
         */
        public class ViewHolder {
            public View root;
            public TextView itemTagTv;
            public ImageView piciv;
            public TextView numtv;
            public TextView titletv;
            public TextView addresstv;
            public TextView distancetv;

            public ViewHolder(View root) {
                this.root = root;
                LogUtil.e(TAG, "---toString:" + toString());
            }

            @Override
            public String toString() {
                return "ViewHolder{" +
                        "itemTag=" + itemTagTv +
                        ", piciv=" + piciv +
                        ", numtv=" + numtv +
                        ", titletv=" + titletv +
                        ", addresstv=" + addresstv +
                        ", distancetv=" + distancetv +
                        ", root=" + root +
                        '}';
            }
        }
    }


}
