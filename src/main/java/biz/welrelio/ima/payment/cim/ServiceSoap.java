/*
 * Sends Authorize.net CIM requests over SOAP with ksoap2. Each public method passes to call its
 * operation name, the class it expects back and its arguments as name/value pairs. call builds the
 * request element from them, posts it, throws a fault reply and converts the result element. The
 * url field is the only state, so it must be set before the first call.
 */
package biz.welrelio.ima.payment.cim;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Authorize.net CIM SOAP client. Each operation is posted to url with SOAPAction NS + operation,
 * and its reply's &lt;operation&gt;Result element is read into the result type.
 */
public class ServiceSoap {
	/**
	 * Namespace of the request element and of each argument, and the prefix of every SOAPAction;
	 * ProfileTransVoidType also names its properties in it.
	 */
	static final String NS = "https://api.authorize.net/soap/v1/";

	/**
	 * Read afresh by each call, so it can be changed between calls; it stays null until it is set.
	 */
	public String url;

	public CreateCustomerProfileResponseType CreateCustomerProfile(MerchantAuthenticationType merchantAuthentication,
			CustomerProfileType profile, Enums.ValidationModeEnum validationMode) throws Exception {
		return (CreateCustomerProfileResponseType) call("CreateCustomerProfile", CreateCustomerProfileResponseType.class,
				"merchantAuthentication", merchantAuthentication, "profile", profile, "validationMode", validationMode);
	}

	public CreateCustomerPaymentProfileResponseType CreateCustomerPaymentProfile(MerchantAuthenticationType merchantAuthentication,
			long customerProfileId, CustomerPaymentProfileType paymentProfile, Enums.ValidationModeEnum validationMode) throws Exception {
		// The long customerProfileId is boxed to Long on its way into the varargs, so call records
		// its type as Long.class.
		return (CreateCustomerPaymentProfileResponseType) call("CreateCustomerPaymentProfile", CreateCustomerPaymentProfileResponseType.class,
				"merchantAuthentication", merchantAuthentication, "customerProfileId", customerProfileId,
				"paymentProfile", paymentProfile, "validationMode", validationMode);
	}

	public CreateCustomerProfileTransactionResponseType CreateCustomerProfileTransaction(MerchantAuthenticationType merchantAuthentication,
			ProfileTransactionType transaction, String extraOptions) throws Exception {
		// A null extraOptions is left out of the request instead of being sent as an empty
		// element.
		return (CreateCustomerProfileTransactionResponseType) call("CreateCustomerProfileTransaction", CreateCustomerProfileTransactionResponseType.class,
				"merchantAuthentication", merchantAuthentication, "transaction", transaction, "extraOptions", extraOptions);
	}

	public DeleteCustomerPaymentProfileResponseType DeleteCustomerPaymentProfile(MerchantAuthenticationType merchantAuthentication,
			long customerProfileId, long customerPaymentProfileId) throws Exception {
		return (DeleteCustomerPaymentProfileResponseType) call("DeleteCustomerPaymentProfile", DeleteCustomerPaymentProfileResponseType.class,
				"merchantAuthentication", merchantAuthentication, "customerProfileId", customerProfileId,
				"customerPaymentProfileId", customerPaymentProfileId);
	}

	/** The GetCustomerProfile operation. */
	public GetCustomerProfileResponseType GetCustomerProfileTransaction(MerchantAuthenticationType merchantAuthentication,
			long customerProfileId) throws Exception {
		// The reply of this operation is read from its GetCustomerProfileResult element.
		return (GetCustomerProfileResponseType) call("GetCustomerProfile", GetCustomerProfileResponseType.class,
				"merchantAuthentication", merchantAuthentication, "customerProfileId", customerProfileId);
	}

	/** properties: element name, value, name, value... A null value is left out. A SOAP fault is thrown. */
	private Object call(String operation, Class resultType, Object... properties) throws Exception {
		// Each call gets a new envelope and request, so no two calls share serialisation state.
		ExtendedSoapSerializationEnvelope envelope = new ExtendedSoapSerializationEnvelope();
		SoapObject request = new SoapObject(NS, operation);
		// Steps through the arguments in pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name. For example ("customerProfileId", 42L)
		// adds one element named customerProfileId with type Long.
		for (int i = 0; i < properties.length; i += 2) {
			PropertyInfo info = new PropertyInfo();
			info.namespace = NS;
			// A name that is not a String throws ClassCastException here.
			info.name = (String) properties[i];
			info.type = properties[i + 1] == null ? null : properties[i + 1].getClass();
			// A null value is stored as SoapPrimitive.NullSkip with a null type, which is how that
			// element comes to be left out.
			info.setValue(properties[i + 1] != null ? properties[i + 1] : SoapPrimitive.NullSkip);
			request.addProperty(info);
		}
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(url, 60000).call(NS + operation, envelope);
		// The fault check comes before the cast to SoapObject, which a fault reply would fail.
		if (envelope.bodyIn instanceof SoapFault)
			throw (SoapFault) envelope.bodyIn;
		// For CreateCustomerProfile this reads CreateCustomerProfileResult and has envelope.get
		// convert it into CreateCustomerProfileResponseType, which the public method then casts.
		return envelope.get(((SoapObject) envelope.bodyIn).getProperty(operation + "Result"), resultType);
	}
}
