package biz.welrelio.ima.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * The device position from LocationManager: the newest last-known fix of the enabled providers,
 * refreshed once by a fresh fix delivered on the main looper (so any thread may build it). Until
 * a fix exists getLatitude throws and the other getters give 0.0, which IccCore replaces with the
 * configured default coordinates.
 */
public class GPSTracker extends ContextWrapper implements LocationListener {

	private volatile Location location;

	public GPSTracker(Context context) {
		super(context);
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime()))
					location = lastKnown;
				locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			Log.w("GPSTracker", "No location permission", e);
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		location = newLocation;
	}

	public double getLatitude() throws GPSNullCoordinantsException {
		Location current = location;
		if (current == null)
			throw new GPSNullCoordinantsException();
		return current.getLatitude();
	}

	public double getLongitude() {
		Location current = location;
		return current != null ? current.getLongitude() : 0.0;
	}

	public String getLatitudeString() {
		Location current = location;
		return String.valueOf(current != null ? current.getLatitude() : 0.0);
	}

	public String getLongitudeString() {
		return String.valueOf(getLongitude());
	}
}
