/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch; it is not AMap's code.
 * Reverse geocoding is handed on to the platform android.location.Geocoder on a worker thread;
 * the listener is called on the main thread with code 0 and the first address found, or with
 * a non-zero code and no result when the Geocoder fails or finds nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {
    /** Coordinate type of AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = 1;

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = CODE_FAILED;
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result = new RegeocodeResult(query, new RegeocodeAddress(addresses.get(0)));
                        code = CODE_SUCCESS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
