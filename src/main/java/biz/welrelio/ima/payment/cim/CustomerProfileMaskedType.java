/*
 * Reads a stored customer profile from a reply and keeps only its payment profiles.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class CustomerProfileMaskedType extends AttributeContainer {
	public ArrayOfCustomerPaymentProfileMaskedType paymentProfiles;

	public CustomerProfileMaskedType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		// The envelope builds the list from the paymentProfiles child element.
		paymentProfiles = (ArrayOfCustomerPaymentProfileMaskedType) envelope.get(((SoapObject) obj).getProperty("paymentProfiles"), ArrayOfCustomerPaymentProfileMaskedType.class);
	}
}
