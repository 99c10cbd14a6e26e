// Stands in for ksoap2 (org.ksoap2), which is not served here: writes a SOAP 1.1 request envelope and reads the reply body.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public String xsi = "http://www.w3.org/2001/XMLSchema-instance";
	public String xsd = "http://www.w3.org/2001/XMLSchema";
	public boolean implicitTypes;
	/** The first child of the reply Body, or a SoapFault. */
	public Object bodyIn;
	private Object bodyOut;
	/** Class to {namespace, type name, null, marshal}. */
	private final HashMap<Object, Object[]> classToQName = new HashMap<Object, Object[]>();

	/** Only SOAP 1.1 (version 110) is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void addMapping(String namespace, String name, Class clazz) {
		addMapping(namespace, name, clazz, null);
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		classToQName.put(clazz, new Object[] { namespace, name, null, marshal });
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getInfo(Object type, Object instance) {
		if (instance instanceof SoapObject)
			return new Object[] { ((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), null, null };
		Object[] qName = classToQName.get(type != null ? type : instance.getClass());
		return qName != null ? qName : new Object[4];
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		Object[] qName = (Object[]) getInfo(null, bodyOut);
		writer.startTag((String) qName[0], (String) qName[1]);
		writeElement(writer, bodyOut, null, qName[3]);
		writer.endTag((String) qName[0], (String) qName[1]);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
		writeElement(writer, obj, type, ((Object[]) getInfo(null, obj))[3]);
	}

	/** Writes the content of an element whose start tag is already written. */
	protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal) throws IOException {
		if (marshal != null) {
			((Marshal) marshal).writeInstance(writer, element);
		} else if (element instanceof SoapObject) {
			SoapObject soapObject = (SoapObject) element;
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				soapObject.getPropertyInfo(i, info);
				writeChild(writer, info.getValue(), info);
			}
		} else if (element instanceof KvmSerializable) {
			KvmSerializable kvm = (KvmSerializable) element;
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, null, info);
				writeChild(writer, kvm.getProperty(i), info);
			}
		} else {
			writer.text(element.toString());
		}
	}

	private void writeChild(XmlSerializer writer, Object value, PropertyInfo info) throws IOException {
		if (value == SoapPrimitive.NullSkip)
			return;
		String namespace = info.namespace == null ? "" : info.namespace;
		writer.startTag(namespace, info.name);
		writeProperty(writer, value, info);
		writer.endTag(namespace, info.name);
	}

	/** Reads an Envelope (namespace processing on) and sets bodyIn. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		SoapObject envelope = new SoapObject(ENV, "Envelope");
		readSerializable(parser, envelope);
		SoapObject body = (SoapObject) envelope.getProperty("Body");
		PropertyInfo first = new PropertyInfo();
		body.getPropertyInfo(0, first);
		if (ENV.equals(first.namespace) && "Fault".equals(first.name))
			bodyIn = new SoapFault(String.valueOf(((SoapObject) first.getValue()).getProperty("faultstring")));
		else
			bodyIn = first.getValue();
	}

	/** Reads the attributes and child elements of the element at the parser's start tag, up to its end tag. */
	protected void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
		readContent(parser, obj);
	}

	private String readContent(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
		for (int i = 0; i < parser.getAttributeCount(); i++)
			obj.addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
		StringBuilder text = new StringBuilder();
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				PropertyInfo info = new PropertyInfo();
				info.namespace = parser.getNamespace();
				info.name = parser.getName();
				info.setValue(readValue(parser));
				obj.addProperty(info);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return text.toString();
	}

	/** An element with child elements becomes a SoapObject, xsi:nil="true" null, any other a SoapPrimitive. */
	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"));
		SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
		String text = readContent(parser, obj);
		if (obj.getPropertyCount() > 0)
			return obj;
		if (nil)
			return null;
		SoapPrimitive primitive = new SoapPrimitive(obj.getNamespace(), obj.getName(), text);
		primitive.attributes.addAll(obj.attributes);
		return primitive;
	}
}
