/*
 * Request body for capturing an earlier authorisation. It holds the amount, both profile ids and
 * the id of the prior transaction, written in that order.
 */
package biz.welrelio.ima.payment.cim;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ProfileTransPriorAuthCaptureType extends AttributeContainer implements KvmSerializable {
	public BigDecimal amount;
	public Long customerProfileId;
	public Long customerPaymentProfileId;
	public String transId;

	public ProfileTransPriorAuthCaptureType() {
	}

	public Object getProperty(int index) {
		// transId is text while both profile ids are Long. Each element's declared type comes from
		// its value's class in Helper.setInfo, so a null field has no type.
		return new Object[] { amount, customerProfileId, customerPaymentProfileId, transId }[index];
	}

	public int getPropertyCount() {
		return 4;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "amount", "customerProfileId", "customerPaymentProfileId", "transId");
	}

	public void setProperty(int index, Object value) {
	}
}
