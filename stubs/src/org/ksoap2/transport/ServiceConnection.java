// Stands in for ksoap2 (org.ksoap2), which is not served here: the HTTP POST connection a Transport sends its next call on.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnection {
	final HttpURLConnection connection;

	ServiceConnection(String url, int timeout) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}
}
