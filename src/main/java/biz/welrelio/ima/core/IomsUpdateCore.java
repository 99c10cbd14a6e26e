package biz.welrelio.ima.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.objects.communicationClasses.UpdateResponse;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.utils.GPSTracker;

/**
 * Asks the ordering server how a placed order stands and tells it where the customer is:
 * GET {server}ioms/api/order/status/?orderId=&latitude=&longitude= answers an UpdateResponse.
 */
public class IomsUpdateCore {

	private static final String STATUS_SUB_URL = "ioms/api/order/status/";
	private GPSTracker gps;

	public IomsUpdateCore(Context context) {
		gps = new GPSTracker(context);
	}

	/**
	 * Returns null when no status could be read; never throws.
	 */
	public UpdateResponse startUpdates(String orderNumber) {
		try {
			Uri.Builder builtUri = Uri.parse(MasterMenu.getServer().toString() + STATUS_SUB_URL).buildUpon();
			builtUri.appendQueryParameter("orderId", orderNumber);
			builtUri.appendQueryParameter("latitude", gps.getLatitudeString());
			builtUri.appendQueryParameter("longitude", gps.getLongitudeString());
			return MasterMenu.gson.fromJson(MasterMenu.rest.GET(builtUri.build().toString()), UpdateResponse.class);
		} catch (Exception e) {
			Log.e("IomsUpdateCore", "No status for order " + orderNumber, e);
			return null;
		}
	}
}
