/*
 * Stand-in for AMap location's com.amap.api.location.AMapLocation; it is not AMap's code.
 * A Location with the outcome of the request: getAMapException().getErrorCode() is 0 for a fix.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException aMapException;

    /** A fix, taken from the given location. */
    public AMapLocation(Location location) {
        super(location);
        aMapException = new AMapLocException(0, "success");
    }

    /** A failed request: no position, only the reason. */
    public AMapLocation(String provider, AMapLocException aMapException) {
        super(provider);
        this.aMapException = aMapException;
    }

    public AMapLocException getAMapException() {
        return aMapException;
    }
}
