/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeQuery; it is not AMap's code.
 * A reverse-geocoding question: a point, a search radius in metres and the coordinate type.
 * Only the point is used by the stand-in GeocodeSearch.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
