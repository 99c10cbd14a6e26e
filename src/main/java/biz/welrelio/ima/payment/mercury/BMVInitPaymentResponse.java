/*
 * Reads the PaymentID string out of a Mercury reply object by element name with Helper.getString;
 * the envelope argument is not read.
 */
package biz.welrelio.ima.payment.mercury;

import biz.welrelio.ima.payment.cim.ExtendedSoapSerializationEnvelope;
import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;

public class BMVInitPaymentResponse extends AttributeContainer {
    public String PaymentID;

    public BMVInitPaymentResponse(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
        PaymentID = Helper.getString(obj, "PaymentID");
    }
}
