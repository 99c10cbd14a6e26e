/*
 * Reads the reply to creating a customer profile. It takes the messages, the new profile id, the
 * ids of payment profiles created with it, and their validation responses, each through Helper.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class CreateCustomerProfileResponseType extends AttributeContainer {
	public Vector<MessagesTypeMessage> messages;
	public Long customerProfileId;
	public Vector<Long> customerPaymentProfileIdList;
	public Vector<String> validationDirectResponseList;

	public CreateCustomerProfileResponseType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		messages = Helper.getList(((SoapObject) obj).getProperty("messages"), MessagesTypeMessage.class, envelope);
		customerProfileId = Helper.getLong(obj, "customerProfileId");
		// Each child's text goes through Long.valueOf. A list element that is not a SoapObject
		// gives an empty vector, not null.
		customerPaymentProfileIdList = Helper.getList(((SoapObject) obj).getProperty("customerPaymentProfileIdList"), Long.class, envelope);
		validationDirectResponseList = Helper.getList(((SoapObject) obj).getProperty("validationDirectResponseList"), String.class, envelope);
	}
}
