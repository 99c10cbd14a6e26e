/*
 * Order details of a profile transaction, written as a single invoiceNumber element.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class OrderExType extends AttributeContainer implements KvmSerializable {
	public String invoiceNumber;

	public OrderExType() {
	}

	public Object getProperty(int index) {
		return new Object[] { invoiceNumber }[index];
	}

	public int getPropertyCount() {
		return 1;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// With a null invoice number, Helper.setInfo gives the property a null type.
		Helper.setInfo(this, index, info, ServiceSoap.NS, "invoiceNumber");
	}

	/**
	 * Does nothing, so this type is only built in code and then written out.
	 */
	public void setProperty(int index, Object value) {
	}
}
