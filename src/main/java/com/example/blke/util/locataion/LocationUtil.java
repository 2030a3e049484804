/*
 * Returns the saved longitude and latitude from the app's key-value store under "lon" and "lat",
 * falling back to the fixed defaults when none is saved or no app exists.
 */
package com.example.blke.util.locataion;

import com.example.blke.BaseApp;

/**
 * 位置工具类
 */

public class LocationUtil {
    public static float getLongitude(){
        if(BaseApp.mApp!=null)
        return BaseApp.mApp.getKv().getFloat("lon", lon);
        else
            return lon;
    }
    public static float getLatitude(){
        if(BaseApp.mApp!=null)
        return BaseApp.mApp.getKv().getFloat("lat", lat);
        else
            return lat;
    }
    public static final float lon = 117.04f;
    public static final float lat = 36.66f;
}
