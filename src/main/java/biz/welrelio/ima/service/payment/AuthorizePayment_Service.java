/*
 * Authorizes card payments through gateway CIM operations and reports results through callbacks.
 * processAuthorizePayment stores the context, profile id, login and transaction key in fields,
 * then posts the gateway work to a thread pool. A saved card is authorized directly with its
 * stored profile ids. A new card first goes through saveMyPayment: it finds or creates a customer
 * profile, adds a payment profile, records the card locally, then authorizes it. The fields are
 * shared across calls, so the private helpers depend on processAuthorizePayment having set them
 * first; CaptureAuthorizePayment and cancelPayment later settle or refund the authorization.
 */
package biz.welrelio.ima.service.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsRequest;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsResponse;
import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.payment.cim.CimProfilePaymentResponse;
import biz.welrelio.ima.payment.cim.CimSpfOperations;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.PaymentAuthListener;
import biz.welrelio.ima.service.payment.icc_backup.AuthProfileModel;
import biz.welrelio.ima.service.payment.icc_backup.IccPaymentController;
import biz.welrelio.ima.sqlDb.AuthProfileIdDOA;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * One instance keeps the gateway helpers and the per-payment state set by processAuthorizePayment.
 */
public class AuthorizePayment_Service {
	private CimSpfOperations cimOperations;
	private PaymentVoider voider;
	/**
	 * Shown by verifyAuthorizePayment when there is neither a gateway response nor a positive
	 * order status.
	 */
	private static final String MESSAGE_FOR_AUTH_FAILURE = "Unable to establish connection with Payment Gateway";

	private Context context;
	/**
	 * Set from the caller, or from the saved-profile lookup in saveMyPayment; when it is non-null,
	 * a new card is added to this existing customer profile instead of creating a new one.
	 */
	private String profileId;
	private Calendar cal;
	/**
	 * Copied from the Authorize payment type in processAuthorizePayment and read by the
	 * profile-creation calls on the pool thread.
	 */
	private String authLogin;

	private String authTransKey;

	private AimCore aimCore;

	/**
	 * Each instance creates its own voider, which is passed to every authorization and capture
	 * call this instance makes.
	 */
	public AuthorizePayment_Service(){
		voider = new PaymentVoider();
		aimCore = new AimCore();
		cimOperations = new CimSpfOperations();
	}

	@Override
	public String toString() {
		return "AuthorizePayment_Service [" +
				", cimOperations=" + cimOperations +
				", cal=" + cal +
				", aimCore=" + aimCore +
				", profileId=" + profileId +
				", context=" + context +
				"]";
	}

	/**
	 * Captures the earlier authorization held under OrderService.transactionID, charging the order
	 * total from the order response.
	 */
	public void CaptureAuthorizePayment(final NewOrderResponse iomsResponse, final PaymentState paymentState, final ConfirmOrderPaymentInterface activityInterface) {
		PaymentTypes paymentType = paymentState.getPaymentTypes().getAuthorizePaymentTypeFromIOMS();
		//This more of a Cim style call than an AuthOnly style call, thats why we use the Cim object
		// It runs on the UI thread, so network calls are allowed there, as MercuryCore does.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		cimOperations.CIMPriorAuthCaptureTransaction(
				paymentType.getValues().auth_login_id,
				paymentType.getValues().auth_tran_key,
				paymentType.getValues().cim_url,
				iomsResponse.getOrderTotalAmount(),
				OrderService.transactionID,
				activityInterface,
				voider);
	}

	/**
	 * Approval needs both the response code and the reason code to equal "1". Then the payment
	 * details are posted to the order service, and the order number is shown only if that post is
	 * accepted. A response with any other code, for example "2", is a decline and shows the
	 * gateway's user message. With no gateway response, an order status of 100 still counts as
	 * success.
	 */
	private void verifyAuthorizePayment( final PaymentResponseObject paymentResponse, final NewOrderResponse iomsOrderResponse, final Intent ConfirmOrderActivity, final SharedPreferences storedSettings, final AuthPayInterface authPayInterface) {
		if(paymentResponse != null && paymentResponse.getResponseCode() != null && paymentResponse.getResponseCode().equals("1") && paymentResponse.getResponseReasonCode().equals("1")){//If AuthNet's payment was approved...
			PostPaymentDetailsRequest orderVerification = new PostPaymentDetailsRequest();
			orderVerification.setAuth_card(paymentResponse.getMaskedCardId());
			orderVerification.setAuth_number(paymentResponse.getAuthorizationId());
			orderVerification.setAuth_transactionId(paymentResponse.getTransactionId());
			orderVerification.setComments("");
			orderVerification.setOrderId(String.valueOf(iomsOrderResponse.orderId));
			orderVerification.setPaymentAmount(iomsOrderResponse.getOrderTotalAmount());
			// The returned acceptance flag decides only whether the order number is shown;
			// onPaymentSuccessful follows either way.
			PostPaymentDetailsResponse iomsOrderPaymentResponse = OrderService.postPaymentDetails(orderVerification);
			if(iomsOrderPaymentResponse.isAcceptedPayment())
				authPayInterface.onShowOrderNumber(iomsOrderResponse);

			authPayInterface.onPaymentSuccessful();

		}else if(paymentResponse != null  && paymentResponse.getResponseCode() != null){//payment was declined
			authPayInterface.onError("Transaction Decline", paymentResponse.getDisplayErrorToUser());
		} else if ( iomsOrderResponse != null && iomsOrderResponse.getCurrentStatusId() != null && iomsOrderResponse.getCurrentStatusId().equals(100)) {//If IOMS orderResponse was possitive let user know that his order was recieved succesfully
			authPayInterface.onPaymentSuccessful();
		}else{
			authPayInterface.onError("Error processing payment", MESSAGE_FOR_AUTH_FAILURE);
		}
	}


	public void processAuthorizePayment(final NewOrderResponse iomsOrderResponse,
			final PaymentState paymentState,
			final ConfirmOrderPaymentInterface activityInterface,
			final String _profileId){
	}


	/** this is the main entry point in this class for a payment
	 * we handle both saved payments and new payments*/
	public void processAuthorizePayment(final NewOrderResponse iomsOrderResponse,
			final PaymentState paymentState,
			final ConfirmOrderPaymentInterface activityInterface,
										final String _profileId, final ConfirmOrderInterface confirmOrderInterface, final PaymentAuthListener authListener){
		// Starts empty; the new-customer path returns this same object when its field check fails.
		final CimProfilePaymentResponse profilePaymentResponse = new CimProfilePaymentResponse();
		// Stored for later use by the device-id lookup, the local database and the error dialog
		// built on the UI thread.
		context =  activityInterface.getContext();

		final PaymentTypes paymentType = paymentState.getPaymentTypes().getAuthorizePaymentTypeFromIOMS();
		final SavedPaymentModel selectedSavedPayment = paymentState.getSavedPayment();
		// These fields are read later by the helpers and callbacks in the posted task, so they
		// must be set before posting.
		this.profileId = _profileId;
		this.authLogin = paymentType.getValues().auth_login_id;
		this.authTransKey = paymentType.getValues().auth_tran_key;

		// Returns at once; every outcome arrives later through activityInterface, authListener or
		// the AuthPayInterface callbacks below.
		ThreadPoolUtils.post(new Runnable() {
			@Override
			public void run() {
				// A saved card is authorized for OrderService.getMaxAuthAmount() rather than the
				// order total, using the auth_profile_id and auth_profile_payment_id stored in its
				// data.
				if(paymentState.getHistoryType() == PaymentState.PaymentHistoryType.USE_SAVED_PAYMENT) {
					if (selectedSavedPayment == null) {
						// Only logged; no gateway call is made for this payment.
						Log.e("Authorize Pay Servce", "SelectedPayment is null");
					} else {
						//attempt to charge a saved payment
						cimOperations.CimPaymentAuthOnlyTransaction(
								authLogin,
								authTransKey,
								paymentType.getValues().cim_url,
								OrderService.getMaxAuthAmount(),
								selectedSavedPayment.data.get("auth_profile_id"),
								selectedSavedPayment.data.get("auth_profile_payment_id"),
								"",
								activityInterface,
								voider,
								authListener
								);
					}
				} else {
					//perform payment using new NON saved payment option
					performAimPaymentLogic(profilePaymentResponse, iomsOrderResponse, aimCore, paymentType.getValues().aim_url ,paymentType.getValues().cim_url,
							activityInterface,
							new AuthPayInterface(){
						// Exposes the card fields typed into PaymentState to the CIM calls and
						// sends their results to the screen.
						@Override
						public String saveNewProfileAsThis() {
							return paymentState.getCardNickName();
						}
						@Override
						public void saveCardInDatabase(
								CimProfilePaymentResponse paymentResponse, String deviceId, PaymentTypes pPaymentType) {
							Log.i("AuthorizePayment_Service", "Payment saved in database");
							try {
								// Records the new customer profile id against the login id and
								// device id; the three exceptions are only printed, so a failure
								// here does not stop the authorization.
								IccPaymentController.savePayment(new AuthProfileModel(ClientFacade.getState().getPaymentState().getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getValues().auth_login_id, deviceId, paymentResponse.getCustomerProfileId()));
							} catch (ConnectException e) {e.printStackTrace();
							} catch (MalformedURLException e) {e.printStackTrace();
							} catch (BadInputException e) { e.printStackTrace();}
						}


						@Override
						public void onShowOrderNumber(NewOrderResponse orderResponse) {activityInterface.showOrderNumber(orderResponse);}

						@Override
						public void onPaymentSuccessful() {Log.v("AuthorizePaymentService:221", "onPaymentSuccessful");}

						@Override
						public void onError(final String errorTitle,final String errorMessage) {
							// Posted to the UI thread because this callback can be reached from
							// the pool thread, and a dialog must be built there; the spinner is
							// dismissed first so the alert is not hidden behind it.
							UiThreadGuard.post(new Runnable(){
								@Override
								public void run() {
									confirmOrderInterface.dismissSpinner();
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AuthorizePayment_Service.this.context);
									alertDialogBuilder.setTitle(errorTitle).setMessage(errorMessage).setIcon(android.R.drawable.ic_dialog_alert).setNeutralButton("OK", null).show();
									Log.v("AuthorizePaymentService:248", errorTitle.concat(errorMessage));
								}	});
						}
						@Override
						public String getSecurityCode() {return paymentState.getCvv();}

						@Override
						public String getProfileId() { return AuthorizePayment_Service.this.profileId;}

						@Override
						public String getNameOnCard() {return paymentState.getNameOnCard();}

						@Override
						public String getExpirationDate() {return paymentState.getCardExp();}

						@Override
						public String getCardNumber() { return paymentState.getCardNumber();}

						@Override
						public String getCardNickname() {return paymentState.getCardNickName();}

						@Override
						public String getBilingZipCode() { return paymentState.getBillingZip();}
					}, authListener);
				}
			}

		});

	}

	/**handles both new customers who need to save their payment as well as returning customers*/
	private void performAimPaymentLogic(final CimProfilePaymentResponse profilePaymentResponse, final NewOrderResponse iomsOrderResponse, AimCore aimCore,
			String authAimUrl, String authCimUrl, ConfirmOrderPaymentInterface activityInterface,
			AuthPayInterface authPayInterface, PaymentAuthListener listener) {

			// Every new card goes through the CIM profile path in saveMyPayment.
			saveMyPayment(authPayInterface, profilePaymentResponse, iomsOrderResponse, authCimUrl, activityInterface, listener);
	}

	/** if they wish to to save profile we will make them one and then process the payment
	 * @param authCimUrl the url passed to the CIM requests*/
	private void saveMyPayment( final AuthPayInterface authPayInterface,
			final CimProfilePaymentResponse profilePaymentResponse,
			final NewOrderResponse iomsOrderResponse,
			final String authCimUrl,
			final ConfirmOrderPaymentInterface activityInterface,
			final PaymentAuthListener authListener) {
		CimProfilePaymentResponse response;
		// The device id is the key for the saved-profile lookup and for profile creation; a null
		// id makes the new-customer field check fail.
		final String deviceId  = AuthPaymentUtils.getDeviceId(context); // get tablet ID (UDI)
		Boolean saveReturningCustomer = false;
		String authProfileId = null;
		//Check for a saved profile if one exists
		if(this.profileId != null){//The user was logged in and made a payment
			saveReturningCustomer = true;
		}else{
			// The lookup's exceptions are only printed and leave authProfileId null, so any
			// failure falls back to the new-customer path.
			try {
				final String loginId = get_auth_Login(ClientFacade.getState().getPaymentState()).auth_login_id;
				authProfileId = IccPaymentController.loadSavedProfileId(
						ClientFacade.getState().getPaymentState(), deviceId, loginId);
			} catch (PaymentDataNotSetException e) {e.printStackTrace();
			} catch (BadInputException e) { e.printStackTrace();
			} catch (ConnectException e) { e.printStackTrace();}
			if(authProfileId != null){
				// Kept in the field so saveMyPayment_returningCustomer and getProfileId use the
				// found id.
				this.profileId = authProfileId;
				saveReturningCustomer = true;
			}
		}
		//check for customer payment profile
		if(saveReturningCustomer){
			// returning customer
			response = saveMyPayment_returningCustomer(profilePaymentResponse, authCimUrl, deviceId, authPayInterface);
		}else{
			//Does not have a customer profile
			response = saveMyPayment_newCustomer(profilePaymentResponse, authCimUrl, deviceId, authPayInterface);
		}
		
		//Check if the response was perfect
		if(response != null && AuthPaymentUtils.isPerfect(response)){
			// Credentials here come from the selected payment type, not from the authLogin fields,
			// and the new profile ids are authorized for the maximum auth amount.
			final PaymentTypes paymentType = ClientFacade.getState().getPaymentState().getSelectedPayment();

			cimOperations.CimPaymentAuthOnlyTransaction(
					paymentType.getValues().auth_login_id,
					paymentType.getValues().auth_tran_key,
					paymentType.getValues().cim_url,
					OrderService.getMaxAuthAmount(),
					response.getCustomerProfileId(),
					response.getCustomerPaymentProfileId(),
					"",
					activityInterface,
					voider,
					authListener
					);
		}else if(response == null || response.getError() != null){
			// A gateway failure that showed no error dialog is reported as a failed authorization.
			authListener.onFailure();
		}
	}//end saveMyPayment


	/**
	 * Creates a customer profile for this device. Only when both the profile id and the payment
	 * profile id come back is the card saved and the profile id linked to the merchant id in the
	 * local table.
	 */
	private CimProfilePaymentResponse saveMyPayment_newCustomer(
			final CimProfilePaymentResponse profilePaymentResponse,
			final String authCimUrl, final String deviceId,
			final AuthPayInterface authPayInterface) {
		if ( this.firstTimeCustomerSavedFieldsValid(authCimUrl, deviceId, authPayInterface) == false){
			authPayInterface.onError("Payment Processing error", "An internal error has occured while trying to build your profile. Please try again.");
			// The empty response passed in is returned, after the error dialog has been shown.
			return profilePaymentResponse;
		}

		//Create a Customer Profile
		CimProfilePaymentResponse response = cimOperations.CreateCustomerProfile(authLogin, authTransKey, authCimUrl, deviceId, authPayInterface);

		if(response != null && response.getCustomerProfileId() != null && response.getCustomerPaymentProfileId() != null){
			PaymentTypes paymentType = ClientFacade.getState().getPaymentState().getSelectedPayment();
			//save the payment in my payment db
			authPayInterface.saveCardInDatabase(response, deviceId, paymentType);
			//save the payment id reference between customer record and merchant record
			AuthProfileIdDOA authDoa = new AuthProfileIdDOA(context);
			// The table must be opened before the insert and closed after it.
			authDoa.open();
			authDoa.insertPaymentInfo(response.getCustomerProfileId(), paymentType.getValues().merchant_id);
			authDoa.close();
		}
		return response;
	}//end profilePaymentResponse



	/**
	 * True only when both the CIM URL and the device id are non-null.
	 */
	private boolean firstTimeCustomerSavedFieldsValid(final String authCimUrl, final String deviceId, final AuthPayInterface authPayInterface){
		boolean valid = false;
		if(authCimUrl == null){
			Log.e("", "authCimUrl == null");
		}else if(deviceId == null){
			Log.e("", "deviceId == null");	
		}else{
			valid = true;
		}
		return valid; 
	}

	/**[Called when they have an authnet customer record but no history with this card]
	 * 
	 * */
	private CimProfilePaymentResponse saveMyPayment_returningCustomer(
			final CimProfilePaymentResponse profilePaymentResponse,
			final String authCimUrl, final String deviceId,
			final AuthPayInterface authPayInterface) {

		// Adds a payment profile to the existing customer profile in the profileId field; unlike
		// the new-customer path, no merchant link is written.
		CimProfilePaymentResponse response = cimOperations.CreateCustomerPaymentProfile(
				authLogin,
				authTransKey,
				profileId,
				authCimUrl,
				authPayInterface);
		if(response != null && response.getCustomerProfileId() != null && response.getCustomerPaymentProfileId() != null){
			PaymentTypes paymentType = ClientFacade.getState().getPaymentState().getSelectedPayment();
			//Save payment in database
			authPayInterface.saveCardInDatabase(response, deviceId, paymentType);
		}
		return response;
	}//end saveMyPayment_returningCustomer


	/**
	 * Returns the Authorize type's values, or null after logging the first missing link: state,
	 * payment types, then the Authorize type.
	 */
	public static PaymentTypes_values get_auth_Login(PaymentState paymentState) throws PaymentDataNotSetException {
		PaymentTypes_values vals = null;
		if(paymentState == null){
			Log.e("AuthorizePaymentCore", "payment state is null");
		}else if(paymentState.getPaymentTypes() == null){
			Log.e("AuthorizePaymentCore", "payment types are null");
		}else if(paymentState.getPaymentTypes().getAuthorizePaymentTypeFromIOMS() != null){
			vals = paymentState.getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getValues();
		}else{
			Log.e("AuthorizePaymentCore", "authorize payment state is null");
		}
		return vals;
	}

	/**
	 * Loads the saved Authorize cards for a login. Any exception is swallowed, giving null if the
	 * load failed, and the table is closed in every case.
	 */
	public static LinkedHashMap<String,SavedPaymentModel> getSavedAuthCards(SavedCardsDOA sqlCrudDbObj, String authLogin) {
		LinkedHashMap<String,SavedPaymentModel> imaObjectsArray = null;
		try{
			sqlCrudDbObj.open();
			imaObjectsArray = sqlCrudDbObj.getAllMySavedCards(authLogin, PaymentTypesEnum.AUTHORIZE);
		}catch(Exception e){
			// errors are ignored; whatever was loaded is returned
		}finally{
			if(sqlCrudDbObj != null)
				sqlCrudDbObj.close();
		}
		return imaObjectsArray;
	}

	/**
	 * Refunds the transaction held in OrderService.AuthOnlyResponse, using its profile and
	 * payment-profile ids.
	 */
	public void cancelPayment(PaymentTypes authPayment, SavedPaymentModel savedPayment){
		// The transaction id, payment profile id and profile id all come from
		// OrderService.AuthOnlyResponse; only the URL and credentials come from authPayment.
		cimOperations.refundPayment(authPayment.getValues().cim_url,
				OrderService.AuthOnlyResponse.getTransactionId(),
				OrderService.AuthOnlyResponse.getAuth_payment_profile(),
				OrderService.AuthOnlyResponse.getAuth_profile(),
				authPayment.getValues().auth_tran_key,
				authPayment.getValues().auth_login_id);
	}

}
