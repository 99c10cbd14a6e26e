/*
 * Reads the reply to deleting a payment profile: the result code, converted to an enum by
 * fromString, and the list of messages read through Helper.getList.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;

public class DeleteCustomerPaymentProfileResponseType extends AttributeContainer {
	public Enums.MessageTypeEnum resultCode;
	public Vector<MessagesTypeMessage> messages;

	public DeleteCustomerPaymentProfileResponseType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		resultCode = Enums.MessageTypeEnum.fromString(Helper.getString(obj, "resultCode"));
		messages = Helper.getList(((SoapObject) obj).getProperty("messages"), MessagesTypeMessage.class, envelope);
	}
}
