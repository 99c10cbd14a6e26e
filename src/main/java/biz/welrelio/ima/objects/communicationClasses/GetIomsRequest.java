/*
 * Holder that takes all five values once in the constructor; the getters only read them back.
 */
package biz.welrelio.ima.objects.communicationClasses;

/**
 * The values of a location service search: service URL, organisation, api key and coordinates.
 */
public class GetIomsRequest {

	private String iccUrl;
	private String orgName;
	private String apiKey;
	/**
	 * Coordinates are kept as text, exactly as given, with no parsing or range check.
	 */
	private String latitude;
	private String longitude;

	public GetIomsRequest(String iccUrl, String orgName, String apiKey, String latitude, String longitude) {
		this.iccUrl = iccUrl;
		this.orgName = orgName;
		this.apiKey = apiKey;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getIccUrl() {
		return iccUrl;
	}
	public String getOrgName() {
		return orgName;
	}
	/**
	 * Returns the field named apiKey; the getter name differs from the field name.
	 */
	public String getAppKey() {
		return apiKey;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
