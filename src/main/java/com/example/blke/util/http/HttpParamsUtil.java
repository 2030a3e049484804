/*
 * Builds request parameters: putLocation writes transformed coordinates into a caller's map,
 * getTokenMap starts a map with the saved token, and getUrl puts a map's pairs in front of any
 * query a URL already had.
 */
package com.example.blke.util.http;

import android.net.Uri;

import com.example.blke.BaseApp;
import com.example.blke.util.UserUtil;
import com.example.blke.util.locataion.LocationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求参数工具类
 */

public class HttpParamsUtil {
    /**
     * 向参数中添加位置信息
     * @param mMap
     */
    public static void putLocation(Map<String,String> mMap){
        // Saved longitude x and latitude y are shifted in polar form by small terms and fixed
        // offsets, then stored as decimal strings, replacing existing "longitude" and "latitude"
        // entries.
        double x = LocationUtil.getLongitude();
        double y = LocationUtil.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double bd_lon = z * Math.cos(theta) + 0.0065; //经度
        double bd_lat = z * Math.sin(theta) + 0.006; //纬度
        mMap.put("longitude",String.valueOf(bd_lon));
        mMap.put("latitude",String.valueOf(bd_lat));
    }

    /**
     * 得到包含token的参数
     * @return
     */
    public static Map<String, String> getTokenMap() {
        Map<String,String> map = new HashMap<>();
        // An unsaved token gives the empty-string default.
        map.put("token", BaseApp.mApp.getKv().getString("token",""));
        return map;
    }
    public static String getUrl(String url, Map<String, String> map){
        // A null url comes back as is; an existing query is cut off here, as written (still encoded,
        // with any fragment), and re-appended after the new pairs.
        if (url == null) return url;
        Uri srcUri = Uri.parse(url);
        String query = srcUri.getQuery();
        if (query != null) {
            query = url.substring(url.indexOf('?') + 1);
            url = url.substring(0, url.indexOf('?'));
        }
        StringBuilder strB = new StringBuilder(url);
        if (map == null || map.size() <= 0) {
            return query == null ? url : url + "?" + query;
        }
        // When the user is logged in and the map has pairs but no token, the token is put into the
        // caller's own map.
        if (!map.containsKey("token") && UserUtil.isLogin()) {
            map.put("token", UserUtil.getToken());
        }
        Set<String> mapKS = map.keySet();
        if(strB.toString().contains("?")){

        }else{
            strB.append("?");
        }

        for (String key : mapKS) {
            strB.append(key);
            strB.append("=");
            strB.append(map.get(key));
            strB.append("&");
        }
        if (query == null) {
            url = strB.substring(0, strB.length() - 1);
        } else {
            url = strB.append(query).toString();
        }
        return url;
    }
}
