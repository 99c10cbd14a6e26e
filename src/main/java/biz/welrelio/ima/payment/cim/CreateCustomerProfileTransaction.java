/*
 * Request body that ksoap2 serializes for the gateway's CreateCustomerProfileTransaction call,
 * exposing merchant authentication, the profile transaction and extra options by index.
 * getPropertyCount, getProperty and getPropertyInfo work together: for each index ksoap2 reads the
 * value and its name, type and namespace. The second constructor fills the fields from an incoming
 * SoapObject through the envelope.
 */
package biz.welrelio.ima.payment.cim;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * ksoap2 request body for CreateCustomerProfileTransaction. Index 0 is merchantAuthentication,
 * index 1 is transaction and index 2 is extraOptions, left out while it is null.
 */
public class CreateCustomerProfileTransaction extends AttributeContainer implements KvmSerializable, Serializable
{

	private static final long serialVersionUID = 5320330966401574698L;

	public MerchantAuthenticationType merchantAuthentication;

	public ProfileTransactionType transaction;

	public String extraOptions;

	public CreateCustomerProfileTransaction()
	{

	}

	public CreateCustomerProfileTransaction(AttributeContainer inObj, ExtendedSoapSerializationEnvelope envelope)
	{
		// A null input leaves all three fields null.
		if (inObj == null)
			return;
		SoapObject soapObject = (SoapObject)inObj;

		// A missing property leaves its field null; extraOptions is never read from the input.
		if (soapObject.hasProperty("merchantAuthentication"))
		{
			Object j = soapObject.getProperty("merchantAuthentication");
			merchantAuthentication = (MerchantAuthenticationType)envelope.get(j, MerchantAuthenticationType.class);
		}
		if (soapObject.hasProperty("transaction"))
		{
			Object j = soapObject.getProperty("transaction");
			transaction = (ProfileTransactionType)envelope.get(j, ProfileTransactionType.class);
		}
	}

	public Object getProperty(int propertyIndex)
	{
		if (propertyIndex == 0)
		{
			return merchantAuthentication;
		}
		if (propertyIndex == 1)
		{
			return transaction;
		}
		if (propertyIndex == 2)
		{
			return extraOptions != null ? extraOptions : SoapPrimitive.NullSkip;
		}
		// Indexes outside 0 to 2 give null.
		return null;
	}

	/**
	 * This must match the indexes handled in getProperty and getPropertyInfo.
	 */
	public int getPropertyCount()
	{
		return 3;
	}

	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
	{
		if (propertyIndex == 0)
		{
			info.type = MerchantAuthenticationType.class;
			info.name = "merchantAuthentication";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 1)
		{
			info.type = ProfileTransactionType.class;
			info.name = "transaction";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 2)
		{
			// Unlike the other two entries, extraOptions is typed as a plain string, so no class
			// mapping is needed.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "extraOptions";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
	}

	/**
	 * Writes by index are ignored, so incoming values reach the fields only through the
	 * constructor above.
	 */
	public void setProperty(int arg0, Object arg1)
	{

	}

}
