/*
 * A customer profile written as merchant id, description, email and payment profiles. The list is
 * nested as its own element, with one element per profile.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerProfileType extends AttributeContainer implements KvmSerializable {
	public String merchantCustomerId;
	public String description;
	public String email;
	public ArrayOfCustomerPaymentProfileType paymentProfiles;

	public CustomerProfileType() {
	}

	public Object getProperty(int index) {
		// Keep this order in step with the names in getPropertyInfo. A null field gets a null type
		// through Helper.setInfo.
		return new Object[] { merchantCustomerId, description, email, paymentProfiles }[index];
	}

	public int getPropertyCount() {
		return 4;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "merchantCustomerId", "description", "email", "paymentProfiles");
	}

	public void setProperty(int index, Object value) {
	}
}
