/*
 * Lets ksoap2 write DateTime values. register maps the xsd dateTime type to DateTime for one
 * envelope, and writeInstance writes the value's toString text.
 */
package biz.welrelio.ima.payment.cim;

import java.io.IOException;

import org.joda.time.DateTime;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes joda DateTime values as xsd:dateTime text.
 */
public class MarshalDateTime implements Marshal {

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(instance.toString());
	}

	public void register(SoapSerializationEnvelope envelope) {
		// Must be called on each envelope before that envelope writes DateTime fields.
		envelope.addMapping(envelope.xsd, "dateTime", DateTime.class, this);
	}
}
