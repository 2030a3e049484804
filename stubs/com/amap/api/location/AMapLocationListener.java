/*
 * Stand-in for AMap location's com.amap.api.location.AMapLocationListener; it is not AMap's code.
 * A LocationListener that is also told of AMap fixes, which carry an error code.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
