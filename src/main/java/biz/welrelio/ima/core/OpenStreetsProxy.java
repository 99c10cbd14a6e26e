/*
 * Builds the reverse-geocoding URL from the current server and the given coordinates. It fetches
 * that URL with the shared REST client and maps the JSON onto OpenStreetsResponse with the shared
 * Gson.
 */
package biz.welrelio.ima.core;

import android.net.Uri;

import biz.welrelio.ima.objects.communicationClasses.OpenStreetsResponse;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;

/**
 * Reverse geocoding through the ordering server: GET {server}ioms/api/geo/reverse/?lat=&lon=
 * answers OpenStreetMap (Nominatim) JSON, {"address":{"road":..,"city":..,"state":..,"postcode":..}}.
 */
public class OpenStreetsProxy {

	private static final String REVERSE_SUB_URL = "ioms/api/geo/reverse/";

	public OpenStreetsResponse getAddressFromGPS(String latitude, String longitude) throws iomsNotSetException {
		// The sub-URL is appended to the server text as it stands, so that text must end with a
		// slash. Unlike IomsUpdateCore.startUpdates, nothing here is caught, so any failure
		// reaches the caller.
		Uri.Builder builtUri = Uri.parse(MasterMenu.getServer().toString() + REVERSE_SUB_URL).buildUpon();
		builtUri.appendQueryParameter("lat", latitude);
		builtUri.appendQueryParameter("lon", longitude);
		return MasterMenu.gson.fromJson(MasterMenu.rest.GET(builtUri.build().toString()), OpenStreetsResponse.class);
	}
}
