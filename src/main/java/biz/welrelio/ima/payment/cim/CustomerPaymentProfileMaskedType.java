/*
 * Reads one stored payment profile from a reply: its id, then the masked payment and the billing
 * address, each built by the envelope from its child element.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class CustomerPaymentProfileMaskedType extends AttributeContainer {
	public Long customerPaymentProfileId;
	public PaymentMaskedType payment;
	public CustomerAddressType billTo;

	public CustomerPaymentProfileMaskedType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		// Null text gives null, and non-numeric text throws NumberFormatException.
		customerPaymentProfileId = Helper.getLong(obj, "customerPaymentProfileId");
		payment = (PaymentMaskedType) envelope.get(((SoapObject) obj).getProperty("payment"), PaymentMaskedType.class);
		billTo = (CustomerAddressType) envelope.get(((SoapObject) obj).getProperty("billTo"), CustomerAddressType.class);
	}
}
