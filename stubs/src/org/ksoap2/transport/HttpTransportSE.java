// Stands in for ksoap2 (org.ksoap2), which is not served here: a Transport to a full http(s) URL.
package org.ksoap2.transport;

public class HttpTransportSE extends Transport {
	public HttpTransportSE(String url, int timeout) {
		super(url, timeout);
	}
}
