package biz.welrelio.ima.objects.ioms_native_objects;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import biz.welrelio.ima.service.menu.IomsUrl;

/**
 * A food location found by the location service. connection is the base URL of its IOMS (empty for
 * an information-only entry); distance is numeric text. recordType (name chosen here) is its venue type.
 */
public class Ioms {

	/**
	 * Logos already downloaded, by icon URL.
	 */
	public static Map<String, Bitmap> icon = new HashMap<String, Bitmap>();

	private String iomsId;
	private String restaurant;
	private String connection;
	private String address;
	private String hoursOfOperation;
	private String distance;
	public boolean isActive;
	public String[] services;
	public String[] categories;
	public SpecialsObject[] specials;
	public String iconUrl;
	public String recordType;

	private transient IomsUrl server;

	public String getIomsId() {
		return iomsId;
	}
	public String getRestaurant() {
		return restaurant;
	}
	public String getConnection() {
		return connection;
	}
	public String getAddress() {
		return address;
	}
	public String getHoursOfOperation() {
		return hoursOfOperation;
	}
	public String getDistance() {
		return distance;
	}
	public IomsUrl getServer() {
		return server;
	}
	public void setServer(IomsUrl server) {
		this.server = server;
	}
}
