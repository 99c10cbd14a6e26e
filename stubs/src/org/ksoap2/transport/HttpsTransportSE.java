// Stands in for ksoap2 (org.ksoap2), which is not served here: a Transport to https://host[:port]path (port -1 = default).
package org.ksoap2.transport;

public class HttpsTransportSE extends Transport {
	public HttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + (port < 0 ? "" : ":" + port) + file, timeout);
	}
}
