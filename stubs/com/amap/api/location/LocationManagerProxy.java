/*
 * Stand-in for AMap location's com.amap.api.location.LocationManagerProxy; it is not AMap's code.
 * It hands requests on to the platform LocationManager and turns its fixes into AMapLocations,
 * delivered on the main thread. Provider "lbs" (AMap's network location) is the network
 * provider; with GPS enabled the gps provider is asked as well.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> registered = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * A minTime below 0 asks for one fix: the newest last known one if there is one, else the
     * next to arrive. Otherwise fixes keep coming until removeUpdates. When no asked provider
     * is enabled the listener gets one AMapLocation with a non-zero error code.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        List<String> providers = new ArrayList<>();
        String first = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        if (locationManager.isProviderEnabled(first)) {
            providers.add(first);
        }
        if (gpsEnable && !LocationManager.GPS_PROVIDER.equals(first)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (providers.isEmpty()) {
            deliver(listener, new AMapLocation(provider,
                    new AMapLocException(1, "no location provider is enabled")));
            return;
        }
        final boolean once = minTime < 0;
        if (once) {
            Location last = null;
            for (String p : providers) {
                Location l = locationManager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                deliver(listener, new AMapLocation(last));
                return;
            }
        }
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (once) {
                    removeUpdates(listener);
                }
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        registered.put(listener, forward);
        for (String p : providers) {
            locationManager.requestLocationUpdates(p, Math.max(0, minTime), minDistance, forward,
                    Looper.getMainLooper());
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
        LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    /** Stops every request; the next getInstance makes a new proxy. */
    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<>(registered.keySet())) {
            removeUpdates(listener);
        }
        handler.removeCallbacksAndMessages(null);
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void deliver(final AMapLocationListener listener, final AMapLocation location) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        }, listener, SystemClock.uptimeMillis());
    }
}
