package biz.welrelio.ima.payment.cim;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.joda.time.DateTime;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Lookups shared by the envelope and the SOAP types of the CIM and Mercury services.
 */
public class Helper {

	public static String getKeyByValue(HashMap<String, Class> map, Class value) {
		for (Map.Entry<String, Class> entry : map.entrySet())
			if (entry.getValue().equals(value))
				return entry.getKey();
		return null;
	}

	public static Object getAttribute(AttributeContainer obj, String name, String namespace) {
		return obj.getAttribute(namespace, name);
	}

	/** xsd:dateTime text, with or without an offset. */
	public static DateTime ConvertFromWebService(String value) {
		return new DateTime(value);
	}

	/** Text of the named child element, or null when it is absent or nil. */
	public static String getString(AttributeContainer obj, String name) {
		Object value = ((SoapObject) obj).getProperty(name);
		return value == null ? null : value.toString();
	}

	public static Long getLong(AttributeContainer obj, String name) {
		String value = getString(obj, name);
		return value == null ? null : Long.valueOf(value);
	}

	/** The child elements of a list element as String, Long or (through envelope.get) the given type. */
	@SuppressWarnings("unchecked")
	public static <T> Vector<T> getList(Object items, Class<T> type, ExtendedSoapSerializationEnvelope envelope) {
		Vector<T> list = new Vector<T>();
		if (items instanceof SoapObject)
			for (int i = 0; i < ((SoapObject) items).getPropertyCount(); i++) {
				Object item = ((SoapObject) items).getProperty(i);
				list.add(type == String.class ? (T) item.toString() : type == Long.class ? (T) Long.valueOf(item.toString()) : (T) envelope.get(item, type));
			}
		return list;
	}

	/** Names property index of obj; its declared type is its value's class, so no xsi:type is written. */
	public static void setInfo(KvmSerializable obj, int index, PropertyInfo info, String namespace, String... names) {
		Object value = obj.getProperty(index);
		info.name = names[index];
		info.namespace = namespace;
		info.type = value == null ? null : value.getClass();
	}
}
