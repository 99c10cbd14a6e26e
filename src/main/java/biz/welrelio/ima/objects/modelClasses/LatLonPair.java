/*
 * Holds a latitude and longitude as text; the constructor sets both and the two getters only read
 * them back.
 */
package biz.welrelio.ima.objects.modelClasses;

/**
 * Coordinates as decimal text.
 */
public class LatLonPair {

	private String latitude;
	private String longitude;

	public LatLonPair(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
