/*
 * Copies the auth code, account, reference number and message of a Mercury token sale reply out of
 * the reply object by element name. HRRTransactionServiceSoap asks BMVHCServiceSoap.getResult for
 * this class when CreditSaleToken returns.
 */
package biz.welrelio.ima.payment.mercury;

import biz.welrelio.ima.payment.cim.ExtendedSoapSerializationEnvelope;
import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;

public class HRRCreditResponse extends AttributeContainer {
    public String AuthCode;
    public String Account;
    public String RefNo;
    public String Message;

    public HRRCreditResponse(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
        AuthCode = Helper.getString(obj, "AuthCode");
        Account = Helper.getString(obj, "Account");
        RefNo = Helper.getString(obj, "RefNo");
        Message = Helper.getString(obj, "Message");
    }
}
