package biz.welrelio.ima.payment.cim;

import org.ksoap2.serialization.AttributeContainer;

/**
 * One entry of the messages list of a CIM reply.
 */
public class MessagesTypeMessage extends AttributeContainer {
	public String code;
	public String text;

	public MessagesTypeMessage(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		code = Helper.getString(obj, "code");
		text = Helper.getString(obj, "text");
	}
}
