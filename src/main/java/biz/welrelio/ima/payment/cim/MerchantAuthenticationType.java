/*
 * The credentials block of a request, written as a name element followed by a transactionKey
 * element. It is only written, since setProperty drops any value.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MerchantAuthenticationType extends AttributeContainer implements KvmSerializable {
	public String name;
	public String transactionKey;

	public MerchantAuthenticationType() {
	}

	public Object getProperty(int index) {
		// This order must match the names given to Helper.setInfo.
		return new Object[] { name, transactionKey }[index];
	}

	public int getPropertyCount() {
		return 2;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "name", "transactionKey");
	}

	public void setProperty(int index, Object value) {
	}
}
