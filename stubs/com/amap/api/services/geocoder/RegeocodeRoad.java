/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeRoad; it is not AMap's code.
 * A road near the queried point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    public RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
