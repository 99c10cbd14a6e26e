/*
 * Reads a masked payment from a reply. It keeps its credit card element, which the envelope builds
 * as a CreditCardType holding only the card number.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class PaymentMaskedType extends AttributeContainer {
	public CreditCardType creditCard;

	public PaymentMaskedType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		creditCard = (CreditCardType) envelope.get(((SoapObject) obj).getProperty("creditCard"), CreditCardType.class);
	}
}
