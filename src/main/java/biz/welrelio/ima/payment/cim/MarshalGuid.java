/*
 * Lets ksoap2 write UUID values. register maps the guid type to UUID on one envelope, and
 * writeInstance writes the value's text.
 */
package biz.welrelio.ima.payment.cim;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes UUID values as guid text.
 */
public class MarshalGuid implements Marshal {

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(instance.toString());
	}

	public void register(SoapSerializationEnvelope envelope) {
		// UUID.toString gives the lowercase hyphenated form written as the element text.
		envelope.addMapping("http://microsoft.com/wsdl/types/", "guid", UUID.class, this);
	}
}
