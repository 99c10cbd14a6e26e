/*
 * Copies five strings of a Mercury payment-info reply out of the reply object by element name with
 * Helper.getString: auth code, masked account, reference number, token and display message. The
 * envelope argument is not read.
 */
package biz.welrelio.ima.payment.mercury;

import biz.welrelio.ima.payment.cim.ExtendedSoapSerializationEnvelope;
import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;

public class BMVPaymentInfoResponse extends AttributeContainer {
    public String AuthCode;
    public String MaskedAccount;
    public String RefNo;
    public String Token;
    public String DisplayMessage;

    public BMVPaymentInfoResponse(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
        AuthCode = Helper.getString(obj, "AuthCode");
        MaskedAccount = Helper.getString(obj, "MaskedAccount");
        RefNo = Helper.getString(obj, "RefNo");
        Token = Helper.getString(obj, "Token");
        DisplayMessage = Helper.getString(obj, "DisplayMessage");
    }
}
