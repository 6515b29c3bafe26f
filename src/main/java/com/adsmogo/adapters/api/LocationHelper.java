/*
 * Wraps a Context and reads only cached fixes; it never requests a new location.
 */
package com.adsmogo.adapters.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location as "latitude,longitude" for the ad requests, "" when there is
 * none or the app may not read it.
 */
final class LocationHelper {
	private Context context;

	LocationHelper(Context context) {
		this.context = context;
	}

	public String getLatitudeAndlongitude() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// The network provider is tried first, and GPS only when it has no cached fix.
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// e.g. latitude 31.23 and longitude 121.47 give "31.23,121.47".
			return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
		} catch (Exception e) {
			// Catches everything, including a denied permission or a missing service, so callers
			// always get a string.
			return "";
		}
	}
}
