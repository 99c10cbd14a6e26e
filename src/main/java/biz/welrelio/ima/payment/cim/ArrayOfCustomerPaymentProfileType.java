/*
 * A vector of payment profiles that ksoap2 serializes as a sequence, where each entry is one
 * property.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Written as one CustomerPaymentProfileType element per entry.
 */
public class ArrayOfCustomerPaymentProfileType extends Vector<CustomerPaymentProfileType> implements KvmSerializable {

	public Object getProperty(int index) {
		return get(index);
	}

	public int getPropertyCount() {
		return size();
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every index gets the same name, namespace and type, so each entry becomes one
		// CustomerPaymentProfileType element.
		info.name = "CustomerPaymentProfileType";
		info.namespace = ServiceSoap.NS;
		info.type = CustomerPaymentProfileType.class;
	}

	/**
	 * Does nothing, so a value ksoap2 passes in is dropped.
	 */
	public void setProperty(int index, Object value) {
	}
}
