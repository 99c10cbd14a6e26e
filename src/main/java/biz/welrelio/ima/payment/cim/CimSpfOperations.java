/*
 * Talks to a SOAP payment gateway through one ServiceSoap instance to create a customer profile or
 * add a card to one, authorize and later capture an amount against a stored card, list a profile's
 * stored cards, delete a card, and void a transaction. Each request first fills a
 * MerchantAuthenticationType with the login name and key, then sets _service.url before the call.
 * Authorize and capture build their request right away, then hand the network call to
 * NetworkRetryUtilities, whose runnable reads the shared transaction field and fills the shared
 * response field. Authorization stores its result in OrderService.AuthOnlyResponse and its
 * transaction id in OrderService.transactionID, and capture reads the profile ids back from
 * AuthOnlyResponse, so an authorization has to come before a capture.
 */
package biz.welrelio.ima.payment.cim;

import android.content.Context;
import android.util.Log;

import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.PaymentAuthListener;
import biz.welrelio.ima.service.payment.AuthPayInterface;
import biz.welrelio.ima.service.payment.ConfirmOrderPaymentInterface;
import biz.welrelio.ima.service.payment.PaymentResponseObject;
import biz.welrelio.ima.service.payment.PaymentVoider;
import biz.welrelio.ima.service.payment.icc_backup.GetProfileResponse;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.ima.utils.network.NetworkRetryUtilities;
import biz.welrelio.ima.utils.network.NetworkRunnable;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.math.BigDecimal;

public class CimSpfOperations {
	/**
	 * Every method sends through this one instance, and most set its url just before the request;
	 * DeletePaymentProfileId sets none and uses whatever url an earlier call left.
	 */
	ServiceSoap _service = new ServiceSoap();
	
	
	/**
	 * Used only by DeletePaymentProfileId to show errors on the given context.
	 */
	DisplayMessage _message = new DisplayMessage();
	/**
	 * Holds the last transaction response from the authorize or capture runnable; the other
	 * methods declare locals of the same name that hide it.
	 */
	protected CreateCustomerProfileTransactionResponseType authorizeResponse;
	
	/**
	 * Made once in the constructor and reused by both authorize and capture, so each call
	 * overwrites fields set by the one before; the profile methods declare a local response that
	 * hides it.
	 */
	protected PaymentResponseObject response;
	/**
	 * Assigned when an authorize, capture or void request is built, and read later by the runnable
	 * when it sends, so any reassignment in between changes what is sent.
	 */
	private ProfileTransactionType transaction;
	
	public CimSpfOperations() {
		response = new PaymentResponseObject();
		
	}
	
	/**
	 * Creates a customer profile with one card taken from authPayInterface, keyed by deviceId as
	 * the merchant customer id and with no bill-to address. On success the result carries the new
	 * profile id, the first payment profile id and field 50 of the first validation response split
	 * on commas.
	 */
	public CimProfilePaymentResponse CreateCustomerProfile(String apiLoginName
			, String transactionKey, final String authCimUrl,
			String deviceId, final AuthPayInterface authPayInterface) {
		//define return object
		CimProfilePaymentResponse response = new CimProfilePaymentResponse();
		
		//define authentication object
		MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;
		
		//define profile object
		CustomerProfileType profile = new CustomerProfileType();
		profile.merchantCustomerId = deviceId;
		profile.description = "";
		profile.email = "";

		//define payment profile object
		CustomerPaymentProfileType paymentProfile = new CustomerPaymentProfileType();
		paymentProfile.customerType = Enums.CustomerTypeEnum.individual;

		//define bill-to address object
		paymentProfile.billTo = null;

		//define array of payment profile objects
		ArrayOfCustomerPaymentProfileType profiles = new ArrayOfCustomerPaymentProfileType();

		//define payment object
		PaymentType creditCard = new PaymentType();

		//define credit card object
		CreditCardType cc = new CreditCardType();
		cc.cardCode = authPayInterface.getSecurityCode();
		cc.cardNumber = authPayInterface.getCardNumber();
		cc.expirationDate = authPayInterface.getExpirationDate();

		//set credit card object to payment object
		creditCard.creditCard = cc;

		//set payment object to payment profile object
		paymentProfile.payment = creditCard;

		// add payment profile to array of payment profiles
		profiles.add(paymentProfile);

		//Add array to profile object
		profile.paymentProfiles = profiles;

		//pick live or test validation mode from the configured payment type
		Enums.ValidationModeEnum mValidationMode;
		// Only a value equal to "liveMode" ignoring case, such as "LIVEMODE", selects live
		// validation; null or any other value, such as "test", falls back to test mode.
		String validationMode = ClientFacade.getState().getPaymentState().getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getValues().validationMode; 
		
				
		if( validationMode != null && validationMode.equalsIgnoreCase("liveMode") ) {
			mValidationMode = Enums.ValidationModeEnum.liveMode;
		} else {
			mValidationMode = Enums.ValidationModeEnum.testMode;
		}
		
		try {
			_service.url = authCimUrl;
			
			final CreateCustomerProfileResponseType authorizeResponse = _service.CreateCustomerProfile(merchant,profile, mValidationMode);
	

			// A profile id of "0" marks a failed request: the first gateway message's code and
			// text go to onError, posted through UiThreadGuard, and the returned response keeps no
			// ids but is not null.
			if(authorizeResponse.customerProfileId.toString().equals("0")){
				
				final String error = authorizeResponse.messages.get(0).code.toString();
				final String errormessage = authorizeResponse.messages.get(0).text.toString();

				UiThreadGuard.post(new Runnable() {
					
					@Override
					public void run() {
						authPayInterface.onError("Error Creating Profile" , "Error Code: " + error
								+ " Message: " +  errormessage);											
					}
				});

				
			} else {
				
				response.setCustomerProfileId(authorizeResponse.customerProfileId.toString());
				response.setCustomerPaymentProfileId(authorizeResponse.customerPaymentProfileIdList.get(0).toString());
				// Field 50 exists only when the response splits into at least 51 fields; a shorter
				// one throws and the catch below returns null.
				response.setCardId(authorizeResponse.validationDirectResponseList.elementAt(0).split(",")[50]); //pass the Vault ID
				
			}
			
		} catch (Exception e) {
			// Any exception, including an empty id or response list or a null field, is noted and
			// turns the result into null, so null means an exception and never a gateway refusal.
			OperationalNote_Service.postNote(1000, "Error creating customer profile with deviceID " + deviceId + " Exception Message: " + e.getMessage());
			response = null;
		}
		
		return response;
	} 
	
	/**
	 * True when each of the first three entries of the validation response list equals "1"; these
	 * are list entries, not comma-separated fields of one entry.
	 */
	private boolean paymentProcessedWithoutSaving(
			CreateCustomerProfileResponseType authorizeResponse) {
		return authorizeResponse.validationDirectResponseList.get(0).equals("1") 
		&& authorizeResponse.validationDirectResponseList.get(1).equals("1")
		&& authorizeResponse.validationDirectResponseList.get(2).equals("1");
	}
	
	/**
	 * Adds one card to an existing profile. Unlike CreateCustomerProfile, the card gets a bill-to
	 * address, the result reads the single validationDirectResponse string, and failures other
	 * than exceptions still return a non-null response.
	 */
	public CimProfilePaymentResponse CreateCustomerPaymentProfile(String apiLoginName, String transactionKey, String customerProfileId, final String authCimUrl, final AuthPayInterface authPayInterface) {
		
		CimProfilePaymentResponse response = new CimProfilePaymentResponse();
		
		//define authentication object
		MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;
		

		//define payment profile object
		CustomerPaymentProfileType paymentProfile = new CustomerPaymentProfileType();
		paymentProfile.customerType = Enums.CustomerTypeEnum.individual;

		//define bill-to address object
		paymentProfile.billTo = new CustomerAddressType();
		
		// With this flag set, the delivery address fills billTo and address1 and address2 are
		// joined with no separator, so "12 Main St" and "Apt 4" give "12 Main StApt 4"; otherwise
		// the card nickname, the stored billing street, city and state and the zip entered with
		// the card are used.
		if (ClientFacade.getState().getPaymentState().isUseDeliveryAddrforBilling()){
			paymentProfile.billTo.firstName = ClientFacade.getState().getDistroData().getAddressName();
			paymentProfile.billTo.lastName = null;
			paymentProfile.billTo.company = null;
			paymentProfile.billTo.address = (ClientFacade.getState().getDistroData().getAddress1()+ClientFacade.getState().getDistroData().getAddress2());
			paymentProfile.billTo.city = ClientFacade.getState().getDistroData().getCity();
			paymentProfile.billTo.state = ClientFacade.getState().getDistroData().getAddressState();
			paymentProfile.billTo.zip =ClientFacade.getState().getDistroData().getZip();
		}else{
			paymentProfile.billTo.firstName = authPayInterface.getCardNickname();
			paymentProfile.billTo.lastName = null;
			paymentProfile.billTo.company = null;
			paymentProfile.billTo.address = ClientFacade.getState().getPaymentState().getBillingStreet();
			paymentProfile.billTo.city =  ClientFacade.getState().getPaymentState().getBillingCity();
			paymentProfile.billTo.state =  ClientFacade.getState().getPaymentState().getBillingState();
			paymentProfile.billTo.zip = authPayInterface.getBilingZipCode();
		}
		

		//define array of payment profile objects
		ArrayOfCustomerPaymentProfileType profiles = new ArrayOfCustomerPaymentProfileType();

		//define payment object
		PaymentType creditCard = new PaymentType();

		//define credit card object
		CreditCardType cc = new CreditCardType();
		cc.cardCode = authPayInterface.getSecurityCode();
		cc.cardNumber = authPayInterface.getCardNumber();
		cc.expirationDate = authPayInterface.getExpirationDate();

		//set credit card object to payment object
		creditCard.creditCard = cc;

		//set payment object to payment profile object
		paymentProfile.payment = creditCard;

		// add payment profile to array of payment profiles
		profiles.add(paymentProfile);
		Enums.ValidationModeEnum mValidationMode = Enums.ValidationModeEnum.testMode;
		
		// Same rule as in CreateCustomerProfile: only "liveMode" ignoring case gives live
		// validation.
		String validationMode = ClientFacade.getState().getPaymentState().getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getValues().validationMode; 
		
		if( validationMode != null && validationMode.equalsIgnoreCase("liveMode") ) {
			mValidationMode = Enums.ValidationModeEnum.liveMode;
		} else {
			mValidationMode = Enums.ValidationModeEnum.testMode;
		}
		try {
		
			_service.url = authCimUrl;
			
			// Long.valueOf is evaluated before the request, so a non-numeric profile id throws
			// NumberFormatException without sending anything.
			final CreateCustomerPaymentProfileResponseType authorizeResponse = _service.CreateCustomerPaymentProfile(merchant, Long.valueOf(customerProfileId), paymentProfile, mValidationMode);
			
			// Any payment profile id other than "0" counts as success; the result then gets the
			// given profile id, the new payment profile id and field 50 of the validation
			// response.
			if(!authorizeResponse.customerPaymentProfileId.toString().equals("0")){
				
				response.setCustomerProfileId(customerProfileId);
				response.setCustomerPaymentProfileId(authorizeResponse.customerPaymentProfileId.toString());
				response.setCardId(authorizeResponse.validationDirectResponse.split(",")[50]); //pass the Vault ID

			} else if (authorizeResponse.messages.get(0).code.toString().equals("E00039")) {

				// Gateway code E00039 is handled as a card already stored on this profile, going
				// by the message shown; here onError is called on the current thread rather than
				// posted through UiThreadGuard, and the response is returned with no ids.
				OperationalNote_Service.postNote(1000, "Error Adding Card - Card number has been added previously to customer profile "+ customerProfileId);
				authPayInterface.onError("Error Adding Card" , "Card number has been added previously. Select \"Use existing card\" for checkout.");
				
			} else {
				
				// Any other refusal is noted and shown with the first message's text and code, and
				// the response is again returned with no ids.
				OperationalNote_Service.postNote(1000, "Error Creating Profile - Message: " + authorizeResponse.messages.get(0).text.toString()
																	+ " Error Code: " + authorizeResponse.messages.get(0).code.toString() + " customer profile " + customerProfileId);
				authPayInterface.onError("Error processing credit card transaction" , "Error Creating Profile - Message: " + authorizeResponse.messages.get(0).text.toString()
																	+ "Error Code: " + authorizeResponse.messages.get(0).code.toString() + "Please call customer support at 555-010-0100 for assistance");

				
			}
			
		} catch (NumberFormatException e) {
			// This catch returns null, while any other exception leaves a non-null response whose
			// error text is set through setError below.
			OperationalNote_Service.postNote(1000, "Error creating customer profile transaction with profileID " + customerProfileId + " and payment profile ID " + " Exception Message: " + e.getMessage());
			response = null;
		} catch (Exception e) {
			OperationalNote_Service.postNote(1000, "Error creating customer payment profilen with profileID " + customerProfileId + " Exception Message: " + e.getMessage());	
			response.setError(e.toString());
		}
		
		return response;
		
	}
	
	/**
	 * Auth Performer for CIM Auth Only
	 */
	public void CimPaymentAuthOnlyTransaction(final String apiLoginName, final String transactionKey, final String cimUrl, final double amount
			, final String profile, final String paymentProfile, final String Invoice, final ConfirmOrderPaymentInterface activityInterface
			, final PaymentVoider voider, final PaymentAuthListener authListener) {

		final MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;

		// A failure while building the request is reported as a failed authorization, and nothing
		// is sent.
		try {
			
			// A non-numeric profile id, or a null IOMS name or MasterMenu.transactionId, throws
			// here, before anything is sent.
			transaction = new ProfileTransactionType();

			ProfileTransAuthOnlyType authOnly = new ProfileTransAuthOnlyType();

			// BigDecimal.valueOf goes through the double's shortest decimal string, so 19.99
			// becomes exactly 19.99 rather than its binary expansion.
			authOnly.amount = BigDecimal.valueOf(amount);
			authOnly.customerPaymentProfileId = Long.valueOf(paymentProfile);
			authOnly.customerProfileId = Long.valueOf(profile);
			OrderExType order = new OrderExType();
			String transactionId = MasterMenu.transactionId;
			// The invoice is the first five characters of the IOMS name, a dash, and the last six
			// of the transaction id. For example, "Store01" with "ABC123456789" gives
			// "Store-456789". A shorter name or transaction id is used whole.
			order.invoiceNumber = ClientFacade.getState().selectedIomsName.substring(0, Math.min(5, ClientFacade.getState().selectedIomsName.length())) + "-" + transactionId.substring(Math.max(0, transactionId.length() - 6));
			authOnly.order = order;

			transaction.profileTransAuthOnlyType = authOnly;
			
			_service.url = cimUrl;
			
		} catch (Exception e) {
			e.printStackTrace();
			authListener.onFailure();
			return;
		}

		// The network call runs in a NetworkRunnable given to NetworkRetryUtilities; run returns
		// false for a failed attempt, and onSuccess, getContext and abort are its callbacks.
		NetworkRetryUtilities.performRepeatingTask(new NetworkRunnable() {

			@Override
			public boolean run() {

				try {

					authorizeResponse = _service.CreateCustomerProfileTransaction(
							merchant, transaction, ""); //assign the transaction response
					
					Log.d("authoriseResponse", authorizeResponse.toString()); 
					
					// Fields read from the direct response: 0 response code, 2 reason code, 4
					// authorization id, 6 transaction id, 50 masked card. At least 51 fields are
					// needed.
					String[] responses = authorizeResponse.directResponse.split(",");
					
					// This is set before the fields below are read, so a response shorter than 51
					// fields still leaves the transaction id stored while run returns false.
					OrderService.transactionID = responses[6]; //save the Transaction Id, need this for Prior Authorization and Capture Transaction
					
					response.setResponseCode(responses[0]);
					response.setResponseReasonCode(responses[2]);
					response.setAuthorizationId(responses[4]);
					response.setTransactionId(responses[6]);
					response.setMaskedCardId(responses[50]);
					
					response.setAuth_profile(profile);
					response.setAuth_payment_profile(paymentProfile);
					
					// AuthOnlyResponse now refers to this instance's shared response object
					// itself, so the capture reads the profile ids set just above.
					OrderService.AuthOnlyResponse = response;

				} catch (Exception e) {
					OperationalNote_Service.postNote(1000, "Error creating customer profile transaction with profileID " + profile + " and payment profile ID " + paymentProfile +  " Exception Message: " + e.getMessage());
					e.printStackTrace();
					// onFailure is called inside run each time this catch is reached, before false
					// is returned.
					authListener.onFailure();
					return false;
				}

				return true;
			}

			@Override
			public void onSuccess() {
				// The voider receives the payment before the listener hears of success. A declined
				// authorization closes the spinner, shows the gateway's reason and places no order.
				voider.loadPayment(response);
				if (response.isSuccessful())
					authListener.onSuccess();
				else
					UiThreadGuard.post(new Runnable() {
						@Override
						public void run() {
							OrderService.getConfirmOrderInterface().dismissSpinner();
							activityInterface.showError("Payment Error", response.getDisplayErrorToUser());
						}
					});
			}

			@Override
			public Context getContext() {
				return activityInterface.getContext();
			}

			@Override
			public void abort() {

				activityInterface.abortWithoutError();

			}
		});
		
	}
	
	
	
	/**
	 * Auth Performer for CIM Prior Authorization and Capture
	 */
	public void CIMPriorAuthCaptureTransaction(final String apiLoginName, final String transactionKey, final String cimUrl, final double amount,
		final String transactionId, final ConfirmOrderPaymentInterface activityInterface, final PaymentVoider voider) {

		// Captures an earlier authorization by transactionId. The profile ids come from that
		// authorization, OrderService.AuthOnlyResponse.
		Log.d("Authorize", "Capturing Payment");
		
		// Captures a prior authorization by transactionId and reports the result through
		// activityInterface.verifyPayment.
		final MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;
		try {
			
			transaction = new ProfileTransactionType();
		
			ProfileTransPriorAuthCaptureType authCapture = new ProfileTransPriorAuthCaptureType();
			authCapture.transId = transactionId;
			authCapture.amount = BigDecimal.valueOf(amount);
			authCapture.customerProfileId = Long.valueOf(OrderService.AuthOnlyResponse.getAuth_profile());
			authCapture.customerPaymentProfileId = Long.valueOf(OrderService.AuthOnlyResponse.getAuth_payment_profile());
			
			transaction.profileTransPriorAuthCapture = authCapture;
			
			_service.url = cimUrl;
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetworkRetryUtilities.performRepeatingTask(new NetworkRunnable() {

			@Override
			public boolean run() {

				try {

					// The response is split the same way as in the authorization: fields 0, 2, 4,
					// 6 and 50 are read, so at least 51 are needed.
					authorizeResponse = _service.CreateCustomerProfileTransaction(merchant, transaction, "");
					
					Log.d("authoriseResponse", authorizeResponse.directResponse); //print the message showing whether the transaction was successful
					
					String[] responses = authorizeResponse.directResponse.split(",");
					
					response.setResponseCode(responses[0]);
					response.setResponseReasonCode(responses[2]);
					response.setAuthorizationId(responses[4]);
					response.setTransactionId(responses[6]);
					response.setMaskedCardId(responses[50]);			
					// When this instance also ran the authorization, AuthOnlyResponse is the very
					// object being filled, so these two setters write back the ids it already
					// holds while the setters above replace the authorization's codes and ids.
					response.setAuth_profile(OrderService.AuthOnlyResponse.getAuth_profile());
					response.setAuth_payment_profile(OrderService.AuthOnlyResponse.getAuth_payment_profile());
				
				} catch (Exception e) {
					OperationalNote_Service.postNote(1000, "Error creating customer profile transaction with profileID ");
					e.printStackTrace();
					// Unlike the authorization, a failed attempt here calls no listener; the only
					// signal is false.
					return false;
				}

				return true;
			}

			@Override
			public void onSuccess() {
				// The voider gets the payment first; no success check is made here, and
				// verifyPayment receives the same response object to judge.
				voider.loadPayment(response);
				activityInterface.verifyPayment(response);
			}

			@Override
			public Context getContext() {
				return activityInterface.getContext();
			}

			@Override
			public void abort() {

				activityInterface.abortWithoutError();

			}
		});
		
	}
	
	
	
	/**
	 * Deletes one stored card and returns true only when the result code's getCode() is 0; any
	 * other code shows the first gateway message's code and text through _message and returns
	 * false.
	 */
	public boolean DeletePaymentProfileId(String apiLoginName, String transactionKey, String customerPaymentProfileId, String customerProfileId, Context context) {
		boolean response;

		//define authentication object
		MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;
		 
		try {
			// Both ids are parsed before the request, so a non-numeric id ends in the invalid-id
			// message and false without sending anything.
			DeleteCustomerPaymentProfileResponseType authorizeResponse = _service.DeleteCustomerPaymentProfile(merchant,Long.valueOf(customerProfileId),Long.valueOf(customerPaymentProfileId));
			if (authorizeResponse.resultCode.getCode() == 0) {
				response = true;				
			} else {
				_message.infoMessage(context, "Error Deleting", "Error Code: " + authorizeResponse.messages.get(0).code + "  Message: " +  authorizeResponse.messages.get(0).text);
				response = false;
			}
		} catch (NumberFormatException e) {
			_message.infoMessage(context, "Invalid Information", " Invalid ProfileId");
			e.printStackTrace();
			response = false;
		} catch (final Exception e) {
			// Any other exception returns false without a message to the user.
			e.printStackTrace();
			response = false;
		}
		
		return response;
	}
	
	
	/**
	 * Lists a profile's stored cards using the login, key and url from auth_values. Each masked
	 * payment profile adds its id, masked card number and bill-to first name to the result, with
	 * an empty name when billTo is missing; a profile with no cards gives an empty result.
	 */
	public GetProfileResponse getCustomerProfile (String customerProfileId, PaymentTypes_values auth_values) {
		//define return object
		GetProfileResponse response = new GetProfileResponse();
		
		//define authentication object
		MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = auth_values.auth_login_id;
		merchant.transactionKey = auth_values.auth_tran_key;


		try {
			ProfileTransactionType transaction = new ProfileTransactionType();

			GetCustomerProfile profileRequest = new GetCustomerProfile();
			profileRequest.customerProfileId = Long.valueOf(customerProfileId);
			
			
			
			_service.url = auth_values.cim_url;
			
			GetCustomerProfileResponseType authorizeResponse = _service.GetCustomerProfileTransaction(merchant,Long.valueOf(customerProfileId));
			
			CustomerProfileMaskedType profile = authorizeResponse.profile;
			ArrayOfCustomerPaymentProfileMaskedType paymentProfiles = profile.paymentProfiles;
			
			for(CustomerPaymentProfileMaskedType payment : paymentProfiles) {
				String paymentProfile = payment.customerPaymentProfileId.toString();
				String cardMask = payment.payment.creditCard.cardNumber;
				String firstName;
				if(payment.billTo != null) {
					firstName = payment.billTo.firstName;
				} else {
					firstName = "";
				}
				response.addPaymentProfile(paymentProfile, cardMask, auth_values, customerProfileId, firstName);
				
			}
			
		} catch (Exception e) {
			OperationalNote_Service.postNote(1000, "Error creating customer profile transaction with profileID " + customerProfileId + " and payment profile ID " + customerProfileId +  " Exception Message: " + e.getMessage());
			e.printStackTrace();
			// Any exception, such as a non-numeric id or a response with no profile or no payment
			// profile list, is noted and returns null.
			response = null;
		}
			
		return response;
		
	}
	
	/**
	 * Voids transactionId against the given profile and payment profile. Nothing is returned and
	 * request failures are only printed, so the caller gets no outcome.
	 */
	public void refundPayment(String authCimUrl, String transactionId, String paymentProfileId, String profileId, String transactionKey, String apiLoginName) {
		final CimProfilePaymentResponse response = new CimProfilePaymentResponse();
		
		//define authentication object
		MerchantAuthenticationType merchant = new MerchantAuthenticationType();
		merchant.name = apiLoginName;
		merchant.transactionKey = transactionKey;
		
		ProfileTransVoidType transVoid = new ProfileTransVoidType();
		// These parses run before the try, so a non-numeric id throws NumberFormatException to the
		// caller.
		transVoid.customerProfileId = Long.valueOf(profileId);
		transVoid.customerPaymentProfileId = Long.valueOf(paymentProfileId);
		transVoid.transId = transactionId;
		
		transaction = new ProfileTransactionType();
		transaction.profileTransVoidType = transVoid;
		
		try {
			_service.url = authCimUrl;
			
			// The third argument is null here, but an empty string in the authorize and capture
			// calls.
			CreateCustomerProfileTransactionResponseType authorizeResponse = _service.CreateCustomerProfileTransaction(merchant, transaction, null);
			
			Log.d("VoidResponse", authorizeResponse.directResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
