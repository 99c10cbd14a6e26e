/*
 * A credit card written to the service as three child elements, in the order cardNumber,
 * expirationDate, cardCode. When read from a reply, only the card number is filled.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CreditCardType extends AttributeContainer implements KvmSerializable {
	public String cardNumber;
	public String expirationDate;
	public String cardCode;

	public CreditCardType() {
	}

	public CreditCardType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		cardNumber = Helper.getString(obj, "cardNumber");
	}

	public Object getProperty(int index) {
		// Index order must match the names passed to Helper.setInfo. An index outside 0 to 2
		// throws ArrayIndexOutOfBoundsException.
		return new Object[] { cardNumber, expirationDate, cardCode }[index];
	}

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// A null field gets a null type from Helper.setInfo.
		Helper.setInfo(this, index, info, ServiceSoap.NS, "cardNumber", "expirationDate", "cardCode");
	}

	public void setProperty(int index, Object value) {
	}
}
