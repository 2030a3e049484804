/*
 * Turns the device's position into a short text address, kept for five minutes, through one shared
 * instance. init creates the GeocodeSearch and must run before any lookup; requestAddress then
 * asks BaseApp for a location or geocodes the saved coordinates. The location arrives through
 * handler, which starts an asynchronous reverse geocode, and onRegeocodeSearched builds the
 * address read later by getCurAddress, null until a lookup succeeds.
 */
package com.example.blke.util.locataion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.example.blke.BaseApp;
import com.example.blke.service.MyLocationService;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 *地址帮助类（单例）
 */

public class AddressHelper implements GeocodeSearch.OnGeocodeSearchListener {
    public static final String TAG = AddressHelper.class.getSimpleName();
    /**
     * Message code passed to quickRequestLocation and matched in handler when the location is
     * ready.
     */
    private final int REQUESTION_LOCATION = 1;
    private Context context;
    private Handler handler;
    private GeocodeSearch geocoderSearch;

    private static AddressHelper addressHelper = null;

    /**
     * True while a location or geocode is pending; requestAddress does nothing while it is set.
     */
    private boolean isRequest = false;
    private boolean hasLocation = false;
    private boolean isGeocoding = false;
    private String curAddress;
    /**
     * Zero at start, so the first requestAddress always treats the cached address as expired.
     */
    private long addressTime = 0;
    final private long time_limit = TimeUnit.MINUTES.toMillis(5);

    private AddressHelper(Context context){
        //定位结果回调
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case REQUESTION_LOCATION:
                        hasLocation = true;
                        searchAddress();
                        break;
                    // Only isRequest is cleared; hasLocation stays true, but since addressTime
                    // only moves on success, the next requestAddress still finds the cache expired
                    // and asks for a new location.
                    case MyLocationService.LOCATION_FAILED:
                        isRequest = false;
                        break;
                }
            }
        };
        this.context = context;
    }

    public static AddressHelper getInstance(Context context){
        // The context from the first call is kept; later calls get the same instance whatever
        // context they pass.
        if(addressHelper == null){
            addressHelper = new AddressHelper(context);
        }
        return addressHelper;
    }

    /**
     * 所有初始化
     */
    public void init() {
        LogUtil.i(TAG,"---time_limit:"+time_limit);
        //初始化经纬度转地址
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);

        requestAddress();
    }

    public void destory(){
        handler = null;
        context = null;
        hasLocation = false;
        isGeocoding = false;
        curAddress = null;
        addressHelper = null;
    }

    /**
     * 本类的核心方法，以时间判断是否获取位置
     */
    public void requestAddress(){
        if(isRequest) return;
        //判断上次地址获取时间，超过五分钟则重新获取
        if(addressTime + time_limit < System.currentTimeMillis()){
            hasLocation = false;
            isGeocoding = false;
            curAddress = null;
        }
        if(!hasLocation){
            requestLocationForAddress();
        }else {
            searchAddress();
        }
    }

    /**
     * 获取当前地址
     * @return
     */
    public String getCurAddress(){
        return this.curAddress;
    }

    /**
     * 获取位置信息的地址经纬度
     */
    private void requestLocationForAddress() {
        BaseApp.mApp.quickRequestLocation(handler,REQUESTION_LOCATION);//定位后，回调该handler
        isRequest = true;
        hasLocation = true;
    }

    /**
     * 获取地址信息，以经纬度获取地址
     */
    private void searchAddress() {
        if(StringUtil.isNotEmpty(curAddress) || isGeocoding) return;
        isRequest = true;
        isGeocoding = true;
        getAddress();
    }

    /**
     * 以经纬度得到位置
     */
    private void getAddress() {
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(LocationUtil.getLatitude(),LocationUtil.getLongitude());
        // LatLonPoint takes latitude first; 200 is the search radius and AMAP the coordinate type
        // of the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        // 执行异步查询地址，并在回调监听中返回。
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 0 counts as success here; any other code just clears isRequest, and a later
        // requestAddress retries once the expired cache resets the other flags.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                try{
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    StringBuilder sb = new StringBuilder();
                    sb.append(regeocodeAddress.getDistrict());
                    // Only the first road is used, so district D and first road R give "DR附近";
                    // with no roads it is "D附近".
                    if(regeocodeAddress.getRoads().size() > 0){
                        Iterator<RegeocodeRoad> iterator = result.getRegeocodeAddress().getRoads().iterator();
                        while (iterator.hasNext()){
                            RegeocodeRoad road = iterator.next();
                            sb.append(road.getName());
                            break;
                        }
                    }
                    sb.append("附近");
                    curAddress = sb.toString();
                    isGeocoding = false;
                    isRequest = false;
                    addressTime = System.currentTimeMillis();
                    LogUtil.e("----onRegeocodeSearched---","---address:"+curAddress);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else {
            isRequest = false;
        }
    }
}
