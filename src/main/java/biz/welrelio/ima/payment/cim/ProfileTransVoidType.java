/*
 * Hands the three values of a void request to ksoap2 as indexed properties. Index 0 is
 * customerProfileId, 1 is customerPaymentProfileId and 2 is transId, and Helper.setInfo names each
 * index in the CIM namespace.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ProfileTransVoidType extends AttributeContainer implements KvmSerializable {
	public Long customerProfileId;
	public Long customerPaymentProfileId;
	public String transId;

	public ProfileTransVoidType() {
	}

	public Object getProperty(int index) {
		// A new array is built on each call, so an index outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return new Object[] { customerProfileId, customerPaymentProfileId, transId }[index];
	}

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "customerProfileId", "customerPaymentProfileId", "transId");
	}

	public void setProperty(int index, Object value) {
	}
}
