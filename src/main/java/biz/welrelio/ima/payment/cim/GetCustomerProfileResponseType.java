/*
 * Reads the reply to fetching a customer profile. The envelope turns the profile element into a
 * masked profile holding its payment profiles.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class GetCustomerProfileResponseType extends AttributeContainer {
	public CustomerProfileMaskedType profile;

	public GetCustomerProfileResponseType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		profile = (CustomerProfileMaskedType) envelope.get(((SoapObject) obj).getProperty("profile"), CustomerProfileMaskedType.class);
	}
}
