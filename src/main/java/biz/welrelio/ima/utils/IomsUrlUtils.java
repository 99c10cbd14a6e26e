package biz.welrelio.ima.utils;

import java.net.URI;
import java.net.URISyntaxException;

public class IomsUrlUtils {

	/**
	 * True for a well-formed http(s)://host[:port][/path] with no query or fragment, the form a
	 * server base must have before "ioms/api/..." paths are added to it.
	 */
	public static boolean addressIsPerfect(String address) {
		if (address == null || address.isEmpty())
			return false;
		try {
			URI uri = new URI(address);
			return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
					&& uri.getHost() != null && uri.getQuery() == null && uri.getFragment() == null;
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
