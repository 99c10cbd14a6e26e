/*
 * Runs a Mercury CreditSaleToken call by giving BMVHCServiceSoap.execute an object with two steps.
 * The first builds the envelope, with the sale and the password as its two elements. The second
 * turns the raw result into an HRRCreditResponse. The SOAPAction goes to execute alongside that
 * object, and each instance owns one BMVHCServiceSoap, used for both steps.
 */
package biz.welrelio.ima.payment.mercury;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Mercury token transaction service. It is sent through BMVHCServiceSoap, to its url (the
 * payment type's mercury_api_url), the only Mercury endpoint the app is given.
 */
public class HRRTransactionServiceSoap {
    private final BMVHCServiceSoap service = new BMVHCServiceSoap();

    public HRRCreditResponse CreditSaleToken(final HRRCreditSaleToken request, final String password) throws Exception {
        return (HRRCreditResponse) service.execute(new BMVHCServiceSoap.BMVIWcfMethod() {

            @Override
            public BMVExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                // The envelope comes from the same service object that execute will post it with.
                BMVExtendedSoapSerializationEnvelope envelope = service.createEnvelope();
                SoapObject soapReq = new SoapObject("http://www.mercurypay.com/", "CreditSaleToken");
                soapReq.addProperty(property("request", request));
                soapReq.addProperty(property("password", password));
                envelope.setOutputSoapObject(soapReq);
                return envelope;
            }

            @Override
            public Object ProcessResult(BMVExtendedSoapSerializationEnvelope envelope, Object result) throws Exception {
                // Converts the CreditSaleTokenResult element of the reply into HRRCreditResponse.
                return service.getResult(HRRCreditResponse.class, result, "CreditSaleTokenResult", envelope);
            }
        }, "http://www.mercurypay.com/CreditSaleToken");
    }

    private static PropertyInfo property(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.namespace = "http://www.mercurypay.com/";
        info.name = name;
        // Unlike ServiceSoap.call, a null value is set as null and is not marked to be skipped;
        // its type is then null.
        info.type = value == null ? null : value.getClass();
        info.setValue(value);
        return info;
    }
}
