/*
 * Reads the reply to a profile transaction and keeps only its directResponse text.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;

public class CreateCustomerProfileTransactionResponseType extends AttributeContainer {
	public String directResponse;

	public CreateCustomerProfileTransactionResponseType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		directResponse = Helper.getString(obj, "directResponse");
	}
}
