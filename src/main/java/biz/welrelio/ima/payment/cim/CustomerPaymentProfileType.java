/*
 * A payment profile written as customer type, billing address and payment, in that order. It is
 * only written out, since setProperty drops any value.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerPaymentProfileType extends AttributeContainer implements KvmSerializable {
	public Enums.CustomerTypeEnum customerType;
	public CustomerAddressType billTo;
	public PaymentType payment;

	public CustomerPaymentProfileType() {
	}

	public Object getProperty(int index) {
		// This order sets the element order on the wire and must match the names in
		// getPropertyInfo.
		return new Object[] { customerType, billTo, payment }[index];
	}

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "customerType", "billTo", "payment");
	}

	public void setProperty(int index, Object value) {
	}
}
