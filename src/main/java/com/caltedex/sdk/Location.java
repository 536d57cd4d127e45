package com.caltedex.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.caltedex.intergration.IntegrationManager;
import com.caltedex.utility.AppInfoUtil;
import com.caltedex.utility.LogUtil;
import com.caltedex.utility.StringUtils;

/**
 * Device location from LocationManager. Each fix is cached as "latitude,longitude" in
 * AppInfoUtil.Location, with the whole fix as text in AppInfoUtil.LocationResp, and sent to the
 * game object given to startLocation.
 */
public class Location implements LocationListener {

	private static final String TAG = "Location";

	private LocationManager locationManager;

	private String gpsTag;

	private String locationTag;

	public void initLocation(Activity activity) {
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Only fills the cache.
	 */
	public void startLocation() {
		startLocation(null, null);
	}

	/**
	 * Takes the last known fix at once, then listens for new ones. Without a provider or the
	 * location permission nothing happens.
	 */
	public void startLocation(String gpsTag, String locationTag) {
		this.gpsTag = gpsTag;
		this.locationTag = locationTag;
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			LogUtil.w(TAG, "no location provider");
			return;
		}
		try {
			android.location.Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			locationManager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			LogUtil.w(TAG, "no location permission");
		}
	}

	public void destroyLocation() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(android.location.Location fix) {
		AppInfoUtil.Location = fix.getLatitude() + "," + fix.getLongitude();
		AppInfoUtil.LocationResp = fix.toString();
		if (!StringUtils.isNullOrEmpty(gpsTag) && !StringUtils.isNullOrEmpty(locationTag)) {
			IntegrationManager.callBack.unityMessage(gpsTag, locationTag, AppInfoUtil.Location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
