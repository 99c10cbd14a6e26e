// Stands in for ksoap2 (org.ksoap2), which is not served here: posts a SOAP envelope over HTTP and parses the reply into it.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class Transport {
	/** When set, call keeps the request and reply text in requestDump and responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;
	private final String url;
	private final int timeout;
	private ServiceConnection connection;

	protected Transport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** The connection the next call is sent on, so headers can be set on it first. */
	public ServiceConnection getServiceConnection() throws IOException {
		if (connection == null)
			connection = new ServiceConnection(url, timeout);
		return connection;
	}

	/** A reply with a SOAP Fault (HTTP 500 included) leaves a SoapFault in envelope.bodyIn. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		writer.startDocument("UTF-8", null);
		envelope.write(writer);
		writer.endDocument();
		if (debug)
			requestDump = request.toString("UTF-8");

		HttpURLConnection http = getServiceConnection().connection;
		connection = null;
		http.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		if (http.getRequestProperty("Content-Type") == null)
			http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		OutputStream out = http.getOutputStream();
		request.writeTo(out);
		out.close();

		InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			reply.write(buffer, 0, n);
		in.close();
		if (debug)
			responseDump = reply.toString("UTF-8");

		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply.toByteArray()), null);
		envelope.parse(parser);
	}
}
