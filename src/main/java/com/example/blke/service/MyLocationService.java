/*
 * Runs a bound Android service that requests AMap positions and hands the results to one
 * registered listener. A client binds, gets MyLocationBinder, sets a MyLocationListener and may
 * call binderQuickRequestLocation with a request code. onLocationChanged then saves the fix in the
 * app's key-value store and keeps it as lastLocation. It then reports the pending request code, or
 * DEFAULT_LOCATION when no request is pending, or LOCATION_FAILED when a pending request gets an
 * error. Each new request destroys the previous LocationManagerProxy first, and stopLocation
 * clears both the proxy and the last fix.
 */
package com.example.blke.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.blke.BaseApp;
import com.example.blke.util.LogUtil;

/**
 * 高德地图定位 
 */
@SuppressWarnings("ALL")
public class MyLocationService extends Service implements AMapLocationListener{
	
	/**
	 * Receives message codes from this service; the service itself only calls the int form.
	 */
	public interface MyLocationListener {
		void sendLocationMsg(int what);
		void sendLocationMsg(Message msg);
	}

	public static final String TAG = "MyLocationService";
	/**
	 * Codes sent as the what value to the listener; DEFAULT_LOCATION also marks that no one-off
	 * request is waiting.
	 */
	public static final int DEFAULT_LOCATION = 200;
	public static final int REQUEST_LOCATION = 201;
	public static final int REQUEST_ADDROAD = 202;
	public static final int LOCATION_FAILED = 203;
	public static final int OPEN_GPS = 205;
	
	private MyLocationBinder binder = new MyLocationBinder();
	private LocationManagerProxy aMapLocManager;
	private AMapLocation lastLocation;
	private Handler handler;

	
	/**
	 * Code of the request still waiting for a fix; it goes back to DEFAULT_LOCATION once that
	 * request is answered or location is stopped.
	 */
	private int lastRequestSrc = DEFAULT_LOCATION;
	private boolean isAutoReport = false;
	
	private byte sat = 0;
	private String provider = "lbs";
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	public class MyLocationBinder extends Binder {
		public void binderStopLocation() {
			stopLocation();
		}

		public AMapLocation getLastLocation() {
			return lastLocation;
		}

		public void binderQuickRequestLocation(int requestSrc) {
			lastRequestSrc = requestSrc;
			requestOneLocation();
		}

		public byte getStarCount() {
			return sat;
		}

		public void binderSetLocationListener(MyLocationListener listener) {
			setLocationListener(listener);
		}

		public void binderRemoveLocationListener() {
			mLocationListener = null;
		}

		/**
		 * Stopping location here means updates come back only after the next request call.
		 */
		public void setAutoReport(boolean isAutoReport) {
			MyLocationService.this.isAutoReport = isAutoReport;
			stopLocation();
		}
	}

	public MyLocationListener mLocationListener;

	public void setLocationListener(MyLocationListener listener) {
		mLocationListener = listener;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		requestOneLocation();
	}
	
	/**
	 * Removes and destroys any existing proxy before making a new one, so this service never has
	 * two sets of updates registered to itself.
	 */
	private void requestOneLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
			aMapLocManager = null;
		}
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.setGpsEnable(true);
		aMapLocManager.requestLocationData(provider, -1, 50, this);
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			LogUtil.i(TAG,"当前GPS状态为服务区外状态");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			LogUtil.i(TAG,"当前GPS状态为暂停服务状态");
			break;
		case LocationProvider.AVAILABLE:
			LogUtil.i(TAG,"当前GPS状态为可见状态");
			break;
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtil.i(TAG,"---onProviderEnabled---");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtil.i(TAG,"---onProviderDisabled---");
		// OPEN_GPS is sent only in auto report mode, to tell the listener that the provider was
		// switched off.
		if (isAutoReport && mLocationListener != null) {
			mLocationListener.sendLocationMsg(OPEN_GPS);
		}
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
			// The request code is reset only when a proxy existed, but lastLocation is cleared
			// either way, so getLastLocation returns null after a stop.
			lastRequestSrc = DEFAULT_LOCATION;
		}
		aMapLocManager = null;
		lastLocation = null;
	}

	@Override
	public void onLocationChanged(AMapLocation mAmapLocation) {
		// An error code of 0 marks a usable fix; a null location or any other code goes to the
		// failure branch.
		if (mAmapLocation != null && mAmapLocation.getAMapException().getErrorCode() == 0) {
			float lat = (float) mAmapLocation.getLatitude();
			float lon = (float) mAmapLocation.getLongitude();
			LogUtil.i(TAG,"--------location-------(" + lat + "," + lon + ")");
			// Saved as floats under lon and lat and committed right away, so the last position can
			// be read later from the store.
			BaseApp.mApp.getKv().put("lon", lon);
			BaseApp.mApp.getKv().put("lat", lat);
			BaseApp.mApp.getKv().commit();
			lastLocation = mAmapLocation;
			// Example: after binderQuickRequestLocation(201), the next good fix sends 201 once and
			// resets the code to 200, so later fixes send DEFAULT_LOCATION.
			if (lastRequestSrc != DEFAULT_LOCATION && mLocationListener != null) {
				mLocationListener.sendLocationMsg(lastRequestSrc);
				lastRequestSrc = DEFAULT_LOCATION;
			}else if(lastRequestSrc == DEFAULT_LOCATION && mLocationListener!=null){
				mLocationListener.sendLocationMsg(DEFAULT_LOCATION);
				LogUtil.i(TAG, "---isAutoReport:"+isAutoReport);
			}
		} else {
			// Failures are reported only while a request is pending; a failed background fix sends
			// nothing.
			if (lastRequestSrc != DEFAULT_LOCATION && (mAmapLocation == null || mAmapLocation.getAMapException().getErrorCode() != 0) && mLocationListener != null) {
				mLocationListener.sendLocationMsg(LOCATION_FAILED);
				lastRequestSrc = DEFAULT_LOCATION;
			}
		}
	}
}
