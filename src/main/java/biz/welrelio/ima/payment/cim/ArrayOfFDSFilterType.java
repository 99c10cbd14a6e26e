/*
 * Keeps the child properties of an FDS filter list element unconverted and in the order they were
 * read.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

/**
 * The FDS filter entries of a transaction, kept as read.
 */
public class ArrayOfFDSFilterType extends Vector<Object> {

	public ArrayOfFDSFilterType() {
	}

	public ArrayOfFDSFilterType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		// The cast throws ClassCastException when obj is not a SoapObject, for example a
		// SoapPrimitive.
		SoapObject filters = (SoapObject) obj;
		for (int i = 0; i < filters.getPropertyCount(); i++)
			add(filters.getProperty(i));
	}
}
