/*
 * Request body for an authorisation-only charge against stored profiles. It holds the amount, the
 * customer profile id, the payment profile id and the order details, written as child elements in
 * that order.
 */
package biz.welrelio.ima.payment.cim;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ProfileTransAuthOnlyType extends AttributeContainer implements KvmSerializable {
	public BigDecimal amount;
	public Long customerProfileId;
	public Long customerPaymentProfileId;
	public OrderExType order;

	public ProfileTransAuthOnlyType() {
	}

	public Object getProperty(int index) {
		// Keep this order in step with the names in getPropertyInfo. A null field leaves its type
		// null through Helper.setInfo.
		return new Object[] { amount, customerProfileId, customerPaymentProfileId, order }[index];
	}

	public int getPropertyCount() {
		return 4;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "amount", "customerProfileId", "customerPaymentProfileId", "order");
	}

	public void setProperty(int index, Object value) {
	}
}
