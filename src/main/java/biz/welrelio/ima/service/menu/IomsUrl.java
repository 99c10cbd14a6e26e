package biz.welrelio.ima.service.menu;

import java.net.URI;

/**
 * Base address of a location's ordering server. toString always ends in "/", so callers append
 * "ioms/api/..." directly.
 */
public class IomsUrl {

	private final String url;

	public IomsUrl(String address) {
		url = address.endsWith("/") ? address : address + "/";
	}

	public String getHost() {
		return URI.create(url).getHost();
	}

	@Override
	public String toString() {
		return url;
	}
}
