/*
 * A vector filled from one SOAP list element, where each child becomes a masked payment profile
 * through Helper.getList.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;

/**
 * Read from a list of CustomerPaymentProfileMaskedType elements.
 */
public class ArrayOfCustomerPaymentProfileMaskedType extends Vector<CustomerPaymentProfileMaskedType> {

	public ArrayOfCustomerPaymentProfileMaskedType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		// If obj is not a SoapObject, getList returns an empty vector.
		addAll(Helper.getList(obj, CustomerPaymentProfileMaskedType.class, envelope));
	}
}
