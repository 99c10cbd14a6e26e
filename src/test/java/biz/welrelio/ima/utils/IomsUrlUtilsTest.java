/*
 * Checks addressIsPerfect on http and https addresses, with and without a port and path, and on
 * rejected inputs: null, empty, another scheme, no scheme, an empty host, a query string and a
 * space in the host.
 */
package biz.welrelio.ima.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An ordering server's address is used only in the form http(s)://host[:port][/path]. */
public class IomsUrlUtilsTest {

	@Test
	public void onlyAnHttpAddressWithAHostAndNoQueryIsPerfect() {
		assertTrue(IomsUrlUtils.addressIsPerfect("http://127.0.0.1:8181/101/"));
		assertTrue(IomsUrlUtils.addressIsPerfect("https://ioms.example.com"));
		assertFalse(IomsUrlUtils.addressIsPerfect(null));
		assertFalse(IomsUrlUtils.addressIsPerfect(""));
		assertFalse(IomsUrlUtils.addressIsPerfect("ftp://ioms.example.com/"));
		assertFalse(IomsUrlUtils.addressIsPerfect("127.0.0.1:8181/101/"));
		assertFalse(IomsUrlUtils.addressIsPerfect("http:///101/"));
		assertFalse(IomsUrlUtils.addressIsPerfect("http://ioms.example.com/101/?iomsid=101"));
		assertFalse(IomsUrlUtils.addressIsPerfect("http://ioms example.com/"));
	}
}
