package biz.welrelio.ima.payment.mercury;

import biz.welrelio.ima.payment.cim.ExtendedSoapSerializationEnvelope;

/**
 * The Mercury services use the same SOAP 1.1 envelope as the CIM service.
 */
public class BMVExtendedSoapSerializationEnvelope extends ExtendedSoapSerializationEnvelope {
}
