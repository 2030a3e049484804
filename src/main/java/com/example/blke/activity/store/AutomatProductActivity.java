/*
 * Shows the goods of one vending machine in a pull-to-refresh grid and opens the payment screen
 * when an item that still has stock is tapped. The machine id comes from the "oid" extra, or from
 * the serialized NearAutomatModel extra when that is empty. loadData sends a GetGoodsApi request
 * through DortetecHTTPManager, and its callback refills myList, which both GoodAdapter and the
 * item click handler read. The click handler also reads the online flag from getGoodsApi, the last
 * successful response.
 */
package com.example.blke.activity.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.example.blke.base.BaseActivity;
import com.example.blke.model.GoodModel;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.NearAutomatModel;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.network.LQBaseHTTPManagerListener;
import com.example.blke.network.LQBaseRequest;
import com.example.blke.network.realizeapi.GetGoodsApi;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.tp.lib.view.vi.AutoSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class AutomatProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list shared by GoodAdapter and the click handler. A grid position indexes it
     * directly because the grid has no header rows.
     */
    private ArrayList<GoodsInfo> myList = new ArrayList<>();
    private BaseAdapter mAdapter;
    private String oid;
    private Button reLoadBtn;
    private View reLoadV;
    protected AutoSwipeRefreshLayout mSwipeLayout;
    private GridView mGridview;
    private GoodModel mGoodModel;
    /**
     * Holds the last successful response and stays null until one arrives. myList only gains items
     * in that same success branch, so any tappable item implies it is set.
     */
    private GetGoodsApi getGoodsApi;
    private NearAutomatModel mNearAutomatModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_gridview_show);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
        // This may be null. loadData then falls back to the oid of mNearAutomatModel.
        oid = getIntent().getStringExtra("oid");
       if(getIntent().getSerializableExtra("NearAutomatModel") != null){
           mNearAutomatModel = (NearAutomatModel) getIntent().getSerializableExtra("NearAutomatModel");
       }
    }

    @Override
    public void initUi() {
        super.initUi();
        mSwipeLayout = (AutoSwipeRefreshLayout) findViewById(R.id.ahedy_srl);
        mSwipeLayout.setColorSchemeResources(R.color.ahedy_pcolor_one, R.color.ahedy_pcolor_two,
                R.color.ahedy_pcolor_three, R.color.ahedy_pcolor_foure);
        mGridview = (GridView) findViewById(R.id.gridview);
        reLoadBtn = (Button) findViewById(R.id.net_reload_btn);
        reLoadV = findViewById(R.id.net_reload_ll);


        navBackTv.setVisibility(View.VISIBLE);
        navTitleTv.setText("商品列表");

        mSwipeLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSwipeLayout.setOnRefreshListener(this);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with surplus of 0 or less ignore the tap, which matches the sold-out icon
                // that getView shows for them.
                GoodsInfo mGoodsInfo = myList.get(position);
                if (mGoodsInfo.surplus > 0) {
                    Intent intent = new Intent(AutomatProductActivity.this, PayActivity.class);
                    intent.putExtra("GoodsInfo", mGoodsInfo);
                    // Coming from the nearby list forwards the machine's oid and num. Otherwise,
                    // when a "source" extra exists, source, oid and no are copied from the
                    // incoming intent. With neither, no machine extras are sent.
                    if (mNearAutomatModel != null) {
                        intent.putExtra("oid", mNearAutomatModel.oid);
                        intent.putExtra("num", mNearAutomatModel.num);
                    } else if(getIntent().getStringExtra("source")!=null){
                        intent.putExtra("source", getIntent().getStringExtra("source"));
                        intent.putExtra("oid", getIntent().getStringExtra("oid"));
                        intent.putExtra("no", getIntent().getStringExtra("no"));
                    }
                    // The grid shows goods without an image model too (see GoodAdapter).
                    intent.putExtra("smallUrl", mGoodsInfo.goods != null && mGoodsInfo.goods.image != null
                            ? mGoodsInfo.goods.image.smallUrl : null);
                    // Online flag of the machine as reported by the latest response, which may be
                    // 0 when the warning in loadData was shown.
                    intent.putExtra("online", getGoodsApi.getAutomatDetail().online);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Created here because the loadData callback calls notifyDataSetChanged on this adapter.
        mAdapter = new GoodAdapter();
        mGridview.setAdapter(mAdapter);

        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload panel is hidden before retrying and is shown again by loadData only
                // if the retry fails with nothing listed.
                reLoadV.setVisibility(View.GONE);
                loadData();
            }
        });

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // Assigning the field means later refreshes reuse this id without reading the model again.
        if(!StringUtil.isNotEmpty(oid)){
            oid=mNearAutomatModel.oid;
        }
        GetGoodsApi request = new GetGoodsApi(this,oid,myList);
        DortetecHTTPManager.getInstance().getGoods(new LQBaseHTTPManagerListener() {
            @Override
            public void run(LQBaseRequest lqBaseRequest) {
                // The spinner is stopped first, so it ends on every outcome: success, empty detail
                // or error.
                mSwipeLayout.setRefreshing(false);
                if (lqBaseRequest.getError() == null) {
                    getGoodsApi = (GetGoodsApi) lqBaseRequest;
                    if (getGoodsApi.getAutomatDetail() != null) {
                        // Offline is only a warning. For example, with online 0 the message shows
                        // but the goods are still listed.
                        if(getGoodsApi.getAutomatDetail().online!=1){
                            showMsg("售货机已经离线，请稍后再试！");
                        }
                        // A null or empty list keeps the previous items, so a refresh that returns
                        // nothing does not blank the grid.
                        if (getGoodsApi.getList() != null && getGoodsApi.getList().size() > 0) {
                            if (myList.size() > 0) {
                                myList.clear();
                            }
                            LogUtil.e("listSize", getGoodsApi.getList().size()+"---------------------");
                            myList.addAll(getGoodsApi.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        //数据为空时的处理
                        requestError();
                    }
                } else {
                    // On a request error the reload panel appears only when nothing is shown;
                    // otherwise the old items stay visible.
                    if (myList.size() == 0) {
                        //数据为空时的处理
                        reLoadV.setVisibility(View.VISIBLE);
                    }
                }
            }
        },request);

    }


    public class GoodAdapter extends BaseAdapter {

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
                convertView = getLayoutInflater().inflate(R.layout.item_product, null);
                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            // Shared field overwritten on every bind; it always holds the goods of the row bound
            // last.
            mGoodModel = myList.get(position).goods;
            int surplus = myList.get(position).surplus;


            // Without goods or an image model, the image, name and price are left untouched, so a
            // recycled row keeps the previous item's values.
            if (mGoodModel != null && mGoodModel.image != null) {
                if(StringUtil.isNotEmpty(mGoodModel.image.smallUrl)){
                    itemHolder.imageIv.setImageURI(Uri.parse(mGoodModel.image.smallUrl));
                }else {
                    // Fallback image used when smallUrl is empty.
                    itemHolder.imageIv.setImageURI(Uri.parse("res:///2130837582"));//默认商品地址
                }


                itemHolder.nameTv.setText(mGoodModel.shortName);
                itemHolder.priceTv.setText("¥ " + StringUtil.userMoneyFormat(mGoodModel.price));
            }
            // Example: surplus 0 shows the status icon and surplus 3 hides it. Recycled rows are
            // always reset here.
            if (surplus <= 0) {
                itemHolder.statusIv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.statusIv.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the four child views, looked up once per inflated row and reused through the view
         * tag.
         */
        public class ViewHolder {
            public final View root;
            public final ImageView imageIv;
            public final TextView nameTv;
            public final TextView priceTv;
            public final ImageView statusIv;

            public ViewHolder(View root) {
                imageIv = (ImageView) root.findViewById(R.id.image_sdv);
                nameTv = (TextView) root.findViewById(R.id.name_tv);
                priceTv = (TextView) root.findViewById(R.id.price_tv);
                statusIv = (ImageView) root.findViewById(R.id.status_iv);

                this.root = root;
            }

        }

    }
}
