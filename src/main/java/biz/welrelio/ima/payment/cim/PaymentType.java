/*
 * A payment written as one creditCard element, whose children are the three fields of
 * CreditCardType.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaymentType extends AttributeContainer implements KvmSerializable {
	public CreditCardType creditCard;

	public PaymentType() {
	}

	public Object getProperty(int index) {
		// Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException.
		return new Object[] { creditCard }[index];
	}

	public int getPropertyCount() {
		return 1;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "creditCard");
	}

	public void setProperty(int index, Object value) {
	}
}
