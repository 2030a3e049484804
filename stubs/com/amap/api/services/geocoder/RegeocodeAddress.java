/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeAddress; it is not AMap's code.
 * Made from a platform android.location.Address: the full address is its address lines,
 * the district its sub-locality, and the road list holds its street, if it has one.
 */
package com.amap.api.services.geocoder;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String district;
    private final List<RegeocodeRoad> roads = new ArrayList<>();

    public RegeocodeAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        formatAddress = sb.length() > 0 ? sb.toString() : null;
        district = address.getSubLocality();
        if (address.getThoroughfare() != null) {
            roads.add(new RegeocodeRoad(address.getThoroughfare()));
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getDistrict() {
        return district;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }
}
