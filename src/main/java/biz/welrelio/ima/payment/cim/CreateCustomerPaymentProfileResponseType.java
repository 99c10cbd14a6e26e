/*
 * Reads the reply to creating a payment profile: the messages list, the new payment profile id and
 * the validation response text.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class CreateCustomerPaymentProfileResponseType extends AttributeContainer {
	public Vector<MessagesTypeMessage> messages;
	public Long customerPaymentProfileId;
	public String validationDirectResponse;

	public CreateCustomerPaymentProfileResponseType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		messages = Helper.getList(((SoapObject) obj).getProperty("messages"), MessagesTypeMessage.class, envelope);
		// Helper.getLong gives null for null text and lets Long.valueOf throw
		// NumberFormatException on non-numeric text.
		customerPaymentProfileId = Helper.getLong(obj, "customerPaymentProfileId");
		validationDirectResponse = Helper.getString(obj, "validationDirectResponse");
	}
}
