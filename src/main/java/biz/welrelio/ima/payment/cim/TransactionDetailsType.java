/*
 * Maps one transaction-details element of a SOAP response onto public fields, and exposes the same
 * fields back to the ksoap2 serializer by index. The constructor walks the incoming SoapObject one
 * field at a time. It converts primitive text into String, Long, Integer, BigDecimal, Boolean or
 * DateTime, and hands nested elements to the envelope for conversion into their own types. For
 * output, getPropertyCount, getProperty and getPropertyInfo share one numbering: indices 0 to 33
 * are the named fields in declaration order, and indices from 34 up address line items. The
 * serializer pairs the value from getProperty with the name and type from getPropertyInfo at the
 * same index, so the three methods must stay in step.
 */
package biz.welrelio.ima.payment.cim;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import org.joda.time.DateTime;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Extends AttributeContainer so XML attributes of the element can travel with the object;
 * KvmSerializable lets ksoap2 read the fields through the index methods below.
 */
public class TransactionDetailsType extends AttributeContainer  implements
		KvmSerializable, java.io.Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -307712768106079386L;

	public String transId;
	public String refTransId;
	/**
	 * Starts at 0 rather than null. Like the other numeric and flag defaults here, a response
	 * without this element leaves it at 0, which cannot be told apart from an explicit 0.
	 */
	public Long splitTenderId = 0L;
	/**
	 * Filled from element text through Helper.ConvertFromWebService in the parsing constructor;
	 * stays null when the element is absent.
	 */
	public DateTime submitTimeUTC;
	public DateTime submitTimeLocal;
	public String transactionType;
	public String transactionStatus;
	/**
	 * Parsed with Integer.parseInt, so non-numeric text throws NumberFormatException out of the
	 * constructor; an absent element leaves 0.
	 */
	public Integer responseCode = 0;
	public Integer responseReasonCode = 0;
	public String responseReasonDescription;
	public String authCode;
	public String AVSResponse;
	public String cardCodeResponse;
	public String CAVVResponse;
	public String FDSFilterAction;
	/**
	 * Starts as an empty array object and is replaced wholesale when the response contains
	 * FDSFilters; getProperty returns it at index 15.
	 */
	public ArrayOfFDSFilterType FDSFilters = new ArrayOfFDSFilterType();
	/**
	 * Nested complex elements stay null when absent; when present, the envelope converts them into
	 * the declared class.
	 */
	public BatchDetailsType batch;
	public OrderExType order;
	
	/**
	 * Amounts default to BigDecimal.ZERO and are parsed with the BigDecimal(String) constructor,
	 * which keeps the scale of the text. For example, "12.50" yields scale 2, and getProperty
	 * writes it back out as "12.50", not "12.5".
	 */
	public BigDecimal requestedAmount = BigDecimal.ZERO;
	public BigDecimal authAmount = BigDecimal.ZERO;
	public BigDecimal settleAmount = BigDecimal.ZERO;
	
	public ExtendedAmountType tax;
	public ExtendedAmountType shipping;
	public ExtendedAmountType duty;
	/**
	 * Starts empty so getPropertyCount and getProperty can call size() on an instance built with
	 * the no-argument constructor; holds line items in the order their elements appear in the
	 * response.
	 */
	public ArrayList<LineItemType> lineItems = new ArrayList<LineItemType>() ;
	
	public BigDecimal prepaidBalanceRemaining = BigDecimal.ZERO;
	public String currencyCode;
	/**
	 * Parsed with Boolean.valueOf(String), which gives true only for text equal to "true" ignoring
	 * case; "1" or any other text yields false.
	 */
	public Boolean taxExempt = false;
	public PaymentMaskedType payment;
	public CustomerDataType customer;
	public CustomerAddressType billTo;
	public NameAndAddressType shipTo;
	public Boolean recurringBilling = false;
	public String customerIP;
	public subscriptionPaymentType subscription;
	

	/**
	 * Leaves every field at its initializer value: zeros, false, empty collections and nulls.
	 */
	public TransactionDetailsType() {
	}

	/**
	 * Builds the object from a parsed response element. A null input returns at once with the
	 * field defaults in place. A non-null input must be a SoapObject, or the cast throws
	 * ClassCastException. Each field is looked up by element name and assigned only when present,
	 * so missing elements keep their defaults.
	 */
	public TransactionDetailsType(AttributeContainer inObj, ExtendedSoapSerializationEnvelope envelope) {
		if (inObj == null)
			return;
		SoapObject soapObject = (SoapObject)inObj;
		Object property;

		// Scalar pattern repeated for every simple field. A value whose class is exactly
		// SoapPrimitive is read through its text. Otherwise a value already of the target Java
		// type is taken as is. Any other value, including null, leaves the field untouched.
		if (soapObject.hasProperty("transId"))
		{
			property = soapObject.getProperty("transId");
			
			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.transId = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.transId = (String)property;
			}
		}


		if (soapObject.hasProperty("refTransId"))
		{
			property = soapObject.getProperty("refTransId");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.refTransId = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.refTransId = (String)property;
			}
		}
		

		if (soapObject.hasProperty("splitTenderId"))
		{
			property = soapObject.getProperty("splitTenderId");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					// Long.valueOf throws NumberFormatException for text that is not a whole
					// number, which aborts the whole constructor.
					this.splitTenderId = Long.valueOf(j.toString());
				}
			}
			else if (property != null && property instanceof Long)
			{					
				this.splitTenderId = (Long)property;
			}
		}
		

		if (soapObject.hasProperty("submitTimeUTC"))
		{
			property = soapObject.getProperty("submitTimeUTC");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					// Date text is turned into a DateTime by Helper.ConvertFromWebService;
					// submitTimeLocal below follows the same path.
					this.submitTimeUTC = Helper.ConvertFromWebService(j.toString());
				}
			}
			else if (property != null && property instanceof DateTime)
			{					
				this.submitTimeUTC = (DateTime)property;
			}
		}

		if (soapObject.hasProperty("submitTimeLocal"))
		{
			property = soapObject.getProperty("submitTimeLocal");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.submitTimeLocal = Helper.ConvertFromWebService(j.toString());
				}
			}
			else if (property != null && property instanceof DateTime)
			{					
				this.submitTimeLocal = (DateTime)property;
			}
		}

		if (soapObject.hasProperty("transactionType"))
		{
			property = soapObject.getProperty("transactionType");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.transactionType = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.transactionType = (String)property;
			}
		}
		
		if (soapObject.hasProperty("transactionStatus"))
		{
			property = soapObject.getProperty("transactionStatus");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.transactionStatus = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.transactionStatus = (String)property;
			}
		}

		if (soapObject.hasProperty("responseCode"))
		{
			property = soapObject.getProperty("responseCode");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.responseCode = Integer.parseInt(j.toString());
				}
			}
			else if (property != null && property instanceof Integer)
			{					
				this.responseCode = (Integer)property;
			}
		}

		if (soapObject.hasProperty("responseReasonCode"))
		{
			property = soapObject.getProperty("responseReasonCode");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.responseReasonCode = Integer.parseInt(j.toString());
				}
			}
			else if (property != null && property instanceof Integer)
			{					
				this.responseReasonCode = (Integer)property;
			}
		}

		if (soapObject.hasProperty("responseReasonDescription"))
		{
			property = soapObject.getProperty("responseReasonDescription");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.responseReasonDescription = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.responseReasonDescription = (String)property;
			}
		}


		if (soapObject.hasProperty("authCode"))
		{
			property = soapObject.getProperty("authCode");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.authCode = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.authCode = (String)property;
			}
		}


		if (soapObject.hasProperty("AVSResponse"))
		{
			property = soapObject.getProperty("AVSResponse");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.AVSResponse = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.AVSResponse = (String)property;
			}
		}


		if (soapObject.hasProperty("cardCodeResponse"))
		{
			property = soapObject.getProperty("cardCodeResponse");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.cardCodeResponse = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.cardCodeResponse = (String)property;
			}
		}


		if (soapObject.hasProperty("CAVVResponse"))
		{
			property = soapObject.getProperty("CAVVResponse");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.CAVVResponse = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.CAVVResponse = (String)property;
			}
		}


		if (soapObject.hasProperty("FDSFilterAction"))
		{
			property = soapObject.getProperty("FDSFilterAction");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.FDSFilterAction = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.FDSFilterAction = (String)property;
			}
		}

		if (soapObject.hasProperty("FDSFilters"))
		{
			property = soapObject.getProperty("FDSFilters");

			// Unlike the other nested elements, FDSFilters is built by calling the array type's
			// own constructor directly, with the raw property cast to AttributeContainer.
			this.FDSFilters = new ArrayOfFDSFilterType((AttributeContainer)property, envelope);
		}


		if (soapObject.hasProperty("batch"))
		{
			property = soapObject.getProperty("batch");

			// Conversion of nested elements is delegated to envelope.get with the expected class,
			// and the result is cast to that class.
			this.batch = (BatchDetailsType)envelope.get(property, BatchDetailsType.class);
		}
		

		if (soapObject.hasProperty("order"))
		{
			property = soapObject.getProperty("order");

			this.order = (OrderExType)envelope.get(property, OrderExType.class);
		}
		
		if (soapObject.hasProperty("requestedAmount"))
		{
			property = soapObject.getProperty("requestedAmount");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					// new BigDecimal throws NumberFormatException on text that is not a decimal
					// number; the same holds for the other amounts.
					this.requestedAmount = new BigDecimal(j.toString());
				}
			}
			else if (property != null && property instanceof BigDecimal)
			{					
				this.requestedAmount = (BigDecimal)property;
			}
		}
		
		
		if (soapObject.hasProperty("authAmount"))
		{
			property = soapObject.getProperty("authAmount");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.authAmount = new BigDecimal(j.toString());
				}
			}
			else if (property != null && property instanceof BigDecimal)
			{					
				this.authAmount = (BigDecimal)property;
			}
		}
		
		if (soapObject.hasProperty("settleAmount"))
		{
			property = soapObject.getProperty("settleAmount");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.settleAmount = new BigDecimal(j.toString());
				}
			}
			else if (property != null && property instanceof BigDecimal)
			{					
				this.settleAmount = (BigDecimal)property;
			}
		}
		
		
		if (soapObject.hasProperty("tax"))
		{
			property = soapObject.getProperty("tax");

			this.tax = (ExtendedAmountType)envelope.get(property, ExtendedAmountType.class);
		}
		
		if (soapObject.hasProperty("shipping"))
		{
			property = soapObject.getProperty("shipping");

			this.shipping = (ExtendedAmountType)envelope.get(property, ExtendedAmountType.class);
		}
		
		if (soapObject.hasProperty("duty"))
		{
			property = soapObject.getProperty("duty");

			this.duty = (ExtendedAmountType)envelope.get(property, ExtendedAmountType.class);
		}

		// Line items arrive as repeated sibling elements, so collect every property with that name.
		if (soapObject.hasProperty("lineItems")) 
		{	
			// Scanning by index is needed because lookup by name yields a single match. Example:
			// properties [transId, lineItems, lineItems, currencyCode] give size 4, and indices 1
			// and 2 each add one converted LineItemType, in that order.
			int size = soapObject.getPropertyCount();
			
			// Replaces the initializer's empty list; items are appended below in document order.
			this.lineItems = new ArrayList<LineItemType>(); 

			for (int i = 0; i < size; i++) {
					 
				 PropertyInfo info = new PropertyInfo();
				 soapObject.getPropertyInfo(i, info);
				   
				 // Properties with null values are skipped before the name check, so a null
				 // lineItems entry adds nothing.
				 if (info.getValue() != null)
					{
						property = info.getValue();
						
						if (info.name.equals("lineItems")) 
						{
						LineItemType tmp = (LineItemType)envelope.get(info.getValue(),LineItemType.class);
							lineItems.add(tmp); 
						}
					 }   				
				   
				}

		 } 
		
		// Follows the amount rules: default ZERO, parsed with new BigDecimal, and written back as
		// text at index 24.
		if (soapObject.hasProperty("prepaidBalanceRemaining"))
		{
			property = soapObject.getProperty("prepaidBalanceRemaining");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.prepaidBalanceRemaining = new BigDecimal(j.toString());
				}
			}
			else if (property != null && property instanceof BigDecimal)
			{					
				this.prepaidBalanceRemaining = (BigDecimal)property;
			}
		}
		
		if (soapObject.hasProperty("currencyCode"))
		{
			property = soapObject.getProperty("currencyCode");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.currencyCode = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.currencyCode = (String)property;
			}
		}
		
		if (soapObject.hasProperty("taxExempt"))
		{
			property = soapObject.getProperty("taxExempt");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.taxExempt = Boolean.valueOf(j.toString());
				}
			}
			else if (property != null && property instanceof Boolean)
			{					
				this.taxExempt = (Boolean)property;
			}
		}
		
		// Payment, customer and both addresses follow the nested pattern; billTo and shipTo
		// convert to different classes.
		if (soapObject.hasProperty("payment"))
		{
			property = soapObject.getProperty("payment");

			this.payment = (PaymentMaskedType)envelope.get(property, PaymentMaskedType.class);
		}

		if (soapObject.hasProperty("customer"))
		{
			property = soapObject.getProperty("customer");

			this.customer = (CustomerDataType)envelope.get(property, CustomerDataType.class);
		}

		if (soapObject.hasProperty("billTo"))
		{
			property = soapObject.getProperty("billTo");

			this.billTo = (CustomerAddressType)envelope.get(property, CustomerAddressType.class);
		}

		if (soapObject.hasProperty("shipTo"))
		{
			property = soapObject.getProperty("shipTo");

			this.shipTo = (NameAndAddressType)envelope.get(property, NameAndAddressType.class);
		}
		
		// Same Boolean.valueOf rule as taxExempt: only "true", in any letter case, sets it.
		if (soapObject.hasProperty("recurringBilling"))
		{
			property = soapObject.getProperty("recurringBilling");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.recurringBilling = Boolean.valueOf(j.toString());
				}
			}
			else if (property != null && property instanceof Boolean)
			{					
				this.recurringBilling = (Boolean)property;
			}
		}
		
		if (soapObject.hasProperty("customerIP"))
		{
			property = soapObject.getProperty("customerIP");

			if (property != null && property.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive)property;
				if (j.toString() != null)
				{
					this.customerIP = j.toString();
				}
			}
			else if (property != null && property instanceof String)
			{					
				this.customerIP = (String)property;
			}
		}
		
		if (soapObject.hasProperty("subscription"))
		{
			property = soapObject.getProperty("subscription");

			this.subscription = (subscriptionPaymentType)envelope.get(property, subscriptionPaymentType.class);
		}
	}

	/**
	 * Returns the value for one serialization index; the numbering must match getPropertyInfo and
	 * getPropertyCount. An index with no match, such as a negative one or one past the last line
	 * item, returns null.
	 */
	@Override
	public Object getProperty(int propertyIndex)
	{
		Object result = null;

		if (propertyIndex == 0) {
			result = transId;
		} else if (propertyIndex == 1) {
			result = refTransId;
		} else if (propertyIndex == 2) {
			result = splitTenderId;
		} else if (propertyIndex == 3) {
			result = submitTimeUTC;
		} else if (propertyIndex == 4) {
			result = submitTimeLocal;
		} else if (propertyIndex == 5) {
			result = transactionType;
		} else if (propertyIndex == 6) {
			result = transactionStatus;
		} else if (propertyIndex == 7) {
			result = responseCode;
		} else if (propertyIndex == 8) {
			result = responseReasonCode;
		} else if (propertyIndex == 9) {
			result = responseReasonDescription;
		} else if (propertyIndex == 10) {
			result = authCode;
		} else if (propertyIndex == 11) {
			result = AVSResponse;
		} else if (propertyIndex == 12) {
			result = cardCodeResponse;
		} else if (propertyIndex == 13) {
			result = CAVVResponse;
		} else if (propertyIndex == 14) {
			result = FDSFilterAction;
		} else if (propertyIndex == 15) {
			result = FDSFilters;
		} else if (propertyIndex == 16) {
			result = batch;
		} else if (propertyIndex == 17) {
			result = order;
		} else if (propertyIndex == 18) {
			// The four amounts go out as their toString text, not as BigDecimal objects, matching
			// the STRING_CLASS type getPropertyInfo declares for indices 18, 19, 20 and 24. A null
			// amount yields null.
			if (requestedAmount != null)
			{
				result = requestedAmount.toString();
			}
		} else if (propertyIndex == 19) {
			if (authAmount != null)
			{
				result = authAmount.toString();
			}
		} else if (propertyIndex == 20) {
			if (settleAmount != null)
			{
				result = settleAmount.toString();
			}
		} else if (propertyIndex == 21) {
			result = tax;
		} else if (propertyIndex == 22) {
			result = shipping;
		} else if (propertyIndex == 23) {
			result = duty;
		} else if (propertyIndex == 24) {
			if (prepaidBalanceRemaining  != null)
			{
				result = prepaidBalanceRemaining.toString();
			}
		} else if (propertyIndex == 25) {
			result = currencyCode;
		} else if (propertyIndex == 26) {
			result = taxExempt;
		} else if (propertyIndex == 27) {
			result = payment;
		} else if (propertyIndex == 28) {
			result = customer;
		} else if (propertyIndex == 29) {
			result = billTo;
		} else if (propertyIndex == 30) {
			result = shipTo;
		} else if (propertyIndex == 31) {
			result = recurringBilling;
		} else if (propertyIndex == 32) {
			result = customerIP;
		} else if (propertyIndex == 33) {
			result = subscription;
		} else if (propertyIndex >= 34  &&  propertyIndex < lineItems.size()+34) {
			// Indices past the fixed properties map onto the line items.
			result =  lineItems.get(propertyIndex-34);
		}
		
		

		// With two line items, getPropertyCount is 36, and indices 34 and 35 return
		// lineItems.get(0) and lineItems.get(1); index 36 falls through every branch, so null is
		// returned.
		return result;
	}

	@Override
	public int getPropertyCount()
	{
		 // The count is the 34 fixed fields plus one slot per line item. Adding a fixed field
		 // means raising 34 here and the offsets in both getProperty and getPropertyInfo.
		 return 34 + lineItems.size();
	}

	/**
	 * Fills in the element name, namespace and declared type for one index. Each check is a
	 * separate if rather than an else-if, but the index ranges do not overlap, so at most one
	 * block writes to info. An index matching no block leaves info as the caller passed it.
	 */
	@Override
	public void getPropertyInfo(int propertyIndex,
			@SuppressWarnings("rawtypes") Hashtable table, PropertyInfo info)
	{
		if (propertyIndex == 0) {
			// Every block sets the same namespace string, so all elements are written in one
			// namespace; a change to it must be made in each block.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "transId";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}

		if (propertyIndex == 1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "refTransId";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 2) {
			// splitTenderId is the only Long-typed element, matching the Long that getProperty
			// returns at index 2.
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "splitTenderId";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "submitTimeUTC";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "submitTimeLocal";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 5) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "transactionType";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "transactionStatus";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 7) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "responseCode";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 8) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "responseReasonCode";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 9) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "responseReasonDescription";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 10) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authCode";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 11) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AVSResponse";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 12) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cardCodeResponse";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 13) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CAVVResponse";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 14) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "FDSFilterAction";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 15) {
			// FDSFilters is typed PropertyInfo.VECTOR_CLASS, while the single nested elements
			// below are typed by their own class.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "FDSFilters";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 16) {
			// Complex elements report their own class as the type, the same class the constructor
			// passes to envelope.get when reading.
			info.type = BatchDetailsType.class;
			info.name = "batch";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 17) {
			info.type = OrderExType.class;
			info.name = "order";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 18) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "requestedAmount";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 19) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authAmount";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 20) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "settleAmount";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 21) {
			info.type = ExtendedAmountType.class;
			info.name = "tax";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 22) {
			info.type = ExtendedAmountType.class;
			info.name = "shipping";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 23) {
			info.type = ExtendedAmountType.class;
			info.name = "duty";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 24) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "prepaidBalanceRemaining";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 25) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "currencyCode";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 26) {
			// Flags are typed BOOLEAN_CLASS, and getProperty hands back the Boolean itself rather
			// than text.
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "taxExempt";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 27) {
			info.type = PaymentMaskedType.class;
			info.name = "payment";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 28) {
			info.type = CustomerDataType.class;
			info.name = "customer";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 29) {
			info.type = CustomerAddressType.class;
			info.name = "billTo";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 30) {
			info.type = NameAndAddressType.class;
			info.name = "shipTo";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 31) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "recurringBilling";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 32) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerIP";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
		if (propertyIndex == 33) {
			info.type = subscriptionPaymentType.class;
			info.name = "subscription";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}
	
		// Every line item index reports the same name, lineItems, so the items are written as
		// repeated sibling elements, the same shape the constructor collects on input.
		if (propertyIndex >= 34 && propertyIndex <= lineItems.size()+34) {
			info.type = LineItemType.class;
			info.name = "lineItems";
			info.namespace = "https://api.authorize.net/soap/v1/";
		}

	}

	@Override
	public void setProperty(int propertyIndex, Object value) {

	}

}
