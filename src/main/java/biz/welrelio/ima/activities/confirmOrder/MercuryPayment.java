/*
 * Charges an order through MercuryCore and reports the result to the order system. onCreate reads
 * the order details from the intent extras and then checks the static type. NEW opens a hosted
 * checkout in a WebView; any other type charges the static token, and only on first creation. Both
 * paths end in DisplayOrderNumberMercuryPayemnt, which posts the authorization through
 * IomsOrderCore. If the payment is accepted, it shows the order number and clears the whole order.
 * type, token and cardId are static and are read here, so a caller sets them before it starts this
 * activity.
 */
package biz.welrelio.ima.activities.confirmOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import biz.welrelio.ima.core.IomsOrderCore;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsRequest;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsResponse;
import biz.welrelio.ima.payment.mercury.BMVInitPaymentResponse;
import biz.welrelio.ima.payment.mercury.BMVPaymentInfoResponse;
import biz.welrelio.ima.payment.mercury.HRRCreditResponse;
import biz.welrelio.ima.payment.mercury.MercuryCore;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.payment.PaySelect_Service;
import biz.welrelio.ima.service.payment.PaymentDetails_Dialog;
import biz.welrelio.ima.service.payment.PaymentResponseObject;
import biz.welrelio.ima.service.payment.PaymentTypesEnum;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.iqos_swipe.R;

public class MercuryPayment extends Activity {

	private Activity currentActivity = this;
	/**
	 * Filled from the init response and read later by the WebView client to verify the same
	 * payment.
	 */
	public String PaymentId = "";

	//order response
	NewOrderResponse iomsOrderResponse = new NewOrderResponse();
	protected Context context = this;

	/**	The Piece of information needed to process a Saved Mercury Payment		*/
	public static MercuryPaymentInterface payInterface;
	/**
	 * Static token charged on the saved-card path in onCreate; it is shared by every instance
	 * until it is replaced.
	 */
	public static String token;
	/**
	 * Keys for the intent extras read in onCreate; the caller must put its values under these same
	 * constants.
	 */
	public static final String ORDER_ID = "1";
	public static final String ORDER_TOTAL = "3";
	public static final String ORDER_TAX = "2";
	public static final String MERCHANT_ID = "4";
	public static final String PASSWORD = "5";
	/**
	 * Sent as the auth card instead of the masked account when type is SAVED.
	 */
	public static String cardId;
	/**
	 * Values for setType. NEW selects the hosted checkout. SAVED and PAY both take the token path,
	 * but only SAVED sends cardId; PAY sends the masked account slice.
	 */
	public static final int PAY = 0;
	public static final int NEW = 1;
	public static final int SAVED = 2;
	private int orderId;
	private Double orderTotal;
	private Double orderTax;
	private String merchantId;
	private String password;
	private SharedPreferences storedSettings;
	private SharedPreferences.Editor editorForStoredSettings;
	/**
	 * Static, so the value set by the caller stays for later instances until setType is called
	 * again.
	 */
	private static Integer type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mercurypayment);

		//READING ORDER DETAILS FROM THE INTENT
		// Extras are read on every creation, so a recreated activity (e.g. after a rotation) has
		// the same order details; the intent still holds them.
		if(getIntent().getExtras() != null){
			// If a key is absent, getInt and getDouble return 0 and getString returns null, so
			// those defaults flow into the payment calls.
			orderId = getIntent().getExtras().getInt(ORDER_ID);
			orderTotal = getIntent().getExtras().getDouble(ORDER_TOTAL);
			orderTax = getIntent().getExtras().getDouble(ORDER_TAX);
			merchantId = getIntent().getExtras().getString(MERCHANT_ID);
			password = getIntent().getExtras().getString(PASSWORD);
			// This replaces the empty response created at field initialisation with the one passed
			// as JSON in the extras.
			iomsOrderResponse = MasterMenu.gson.fromJson(getIntent().getExtras().getString( "iomsOrderResponse" ), NewOrderResponse.class);
		}//endif


		// This is the same preferences file that SelectLocation's bridge reads and writes.
		this.storedSettings = this.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		this.editorForStoredSettings = this.storedSettings.edit();


		//MERCURY PAYMENT.
		MercuryCore payment = new MercuryCore();

		// Only NEW goes to the hosted checkout, which a recreated activity opens again. Any other
		// type pays with the static token, and only on first creation, so the card is not charged
		// twice.
		if(getType().equals(NEW)) {
			processNewMercuryPayment(payment);
		}else if(savedInstanceState == null){
			// The token comes from the static field, but the order values come from this
			// instance's extras.
			processSavedMercuryPayment(MercuryPayment.token, String.valueOf(orderId), orderTotal, orderTax, merchantId, password);
		}


	}// End onCreate(Bundle)

	/**
	 * Starts a hosted checkout: it sends the order to the init call, then loads a page that posts
	 * the returned PaymentID. If the init response is null, the WebView stays empty and no message
	 * is shown.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void processNewMercuryPayment(MercuryCore payment) {
		//if the paymentID is good
		// <-- IMPORTANT: DATA SENDING TO MERCURY -->
		BMVInitPaymentResponse mercuryInitPayRes = payment.MercuryPaymentsTransactions(String.valueOf(orderId), orderTotal, orderTax, merchantId, password, PaySelect_Service.getNameForPickup());
		if(mercuryInitPayRes != null){
			//<-- WEB VIEW -->
			WebView webView;
			webView = (WebView) findViewById(R.id.mercuryWebView);
			// JavaScript is needed because the generated page submits its form from the body
			// onload handler.
			webView.getSettings().setJavaScriptEnabled(true);
			PaymentId = mercuryInitPayRes.PaymentID;
			// htmlEncode escapes quotes and angle brackets, so an id such as a"b becomes a&quot;b
			// and stays inside the value attribute; a null id posts an empty value.
			String url="<html><head></head><body onload=document.frmCheckout.submit()><form name=frmCheckout method=Post action=https://hc.mercurypay.com/mobile/mCheckout.aspx ><input name=PaymentID type=hidden value=\""+TextUtils.htmlEncode(PaymentId == null ? "" : PaymentId)+"\"></form></body></html>";
			webView.loadData(url, "text/html", null);
			WebViewClient webClient = new WebViewClient() {
				// Returning true tells the WebView that the app has handled the URL, so the
				// WebView does not load it itself.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
				public void onPageStarted(WebView view, String url, Bitmap favicon){
					// the hosted checkout returns to this address once the card has been entered
					if(url != null && "www.vendor.example".equalsIgnoreCase(Uri.parse(url).getHost())){
						MercuryCore payment = new MercuryCore();
						BMVPaymentInfoResponse paymentInfo = payment.VerifyPayment(PaymentId);
						// Success needs a response whose AuthCode is present and is not the
						// literal "na"; anything else falls through to the failure message.
						if(paymentInfo != null && paymentInfo.AuthCode != null && !paymentInfo.AuthCode.equals("na")){
							PaymentResponseObject response = new PaymentResponseObject();
							response.setMaskedCardId(paymentInfo.MaskedAccount);
							response.setAuthorizationId(paymentInfo.AuthCode);
							response.setTransactionId(paymentInfo.RefNo);
							// The returned token and masked account are stored as a card of type
							// MERCURY; the store is opened before the insert and closed right
							// after it.
							SavedCardsDOA cards = new SavedCardsDOA(currentActivity);
							cards.open();
							cards.insertPaymentInfo(PaymentTypesEnum.MERCURY, null, null, paymentInfo.Token, paymentInfo.MaskedAccount, 0, null, null);
							cards.close();
							DisplayOrderNumberMercuryPayemnt(response,String.valueOf(orderId),orderTotal);
						}else{
							// This fallback text is shown when there is no response, or when the
							// response carries no display message of its own.
							String errorMsg = "Connection Problems";
							if(paymentInfo != null && paymentInfo.DisplayMessage != null){
								errorMsg = paymentInfo.DisplayMessage;
							}//endif
							DisplayMessage message = new DisplayMessage();
							message.infoMessage(context, "Payment Fail", errorMsg);
						}//endif
					}//endif
				}//endvoid
				public void onPageFinished(WebView view, String url){
				}//endvoid
			};//endinner class
			webView.setWebViewClient(webClient);
		}//endif
	}//endvoid

	/**
	 * Builds the payment details request from the authorization result and posts it. It then
	 * copies the promised time, order id and status into iomsOrderResponse, which the order number
	 * screen is built from.
	 */
	public void DisplayOrderNumberMercuryPayemnt(PaymentResponseObject responseObject,String OrderId,double paymentAmount)
	{
		PostPaymentDetailsRequest postPaymentDetailsRequest = new PostPaymentDetailsRequest();
		if(getType().intValue() == SAVED) {
			// For SAVED, the static cardId is sent and the account in the response is ignored.
			postPaymentDetailsRequest.setAuth_card(MercuryPayment.cardId);
		}else {
			// Sends the eight characters at index 8 to 15, so a 16-character masked account
			// XXXXXXXX12345678 gives 12345678.
			postPaymentDetailsRequest.setAuth_card(responseObject.getMaskedCardId().substring(8, 16));
		}
		postPaymentDetailsRequest.setAuth_number(responseObject.getAuthorizationId());
		postPaymentDetailsRequest.setAuth_transactionId(responseObject.getTransactionId());
		postPaymentDetailsRequest.setComments("");
		postPaymentDetailsRequest.setOrderId(OrderId);
		postPaymentDetailsRequest.setPaymentAmount(paymentAmount);
		IomsOrderCore iomsOrderCore = new IomsOrderCore();
		PostPaymentDetailsResponse iomsOrderPaymentResponse = iomsOrderCore.postPaymentDetails(postPaymentDetailsRequest);

		// A null promised time is stored as an empty string.
		iomsOrderResponse.setRequestedDateTime(iomsOrderPaymentResponse.getDistributionPromisedTime() == null ? "" : iomsOrderPaymentResponse.getDistributionPromisedTime());
		iomsOrderResponse.setOrderId(iomsOrderPaymentResponse.getOrderId());
		iomsOrderResponse.setCurrentStatus(iomsOrderPaymentResponse.getCurrentStatus());

		Intent orderNumberIntent = new Intent();
		// For any other status id, or none (a failed post), nothing is shown and the order is kept.
		if( iomsOrderPaymentResponse.isAcceptedPayment())
		{
			// The bundle is built only after the response fields above have been updated, so it
			// carries the posted order id and status.
			Bundle ordInfo = OrderService.prepareBundleForOrderNumber(iomsOrderResponse);
			PaymentDetails_Dialog.showOrderNumberScreen(orderNumberIntent, context, ordInfo,iomsOrderResponse);
			// The order is cleared only on an accepted payment; a rejected post leaves the items
			// in place so the client can retry.
			clearEntireOrder();
			overridePendingTransition(R.anim.push_from_bottom_in, R.anim.push_from_bottom_out);
		}
	}

	/**
	 * The adaptor names and the item list are emptied before notifyDataSetChanged, so the bound
	 * lists redraw as empty; OrderService.clear() then resets the rest of the order.
	 */
	public void clearEntireOrder(){
		ClientFacade.getState().getOrderedItemState().order_displayNames_forAdaptor.clear();
		OrderService.getOrderedItems().clear();
		OrderService.notifyDataSetChanged();
		OrderService.clear();
	}


	/**
	 * This method is created to handle Payment Process
	 * Using SAVED CREDIT CARD
	 */
	public void processSavedMercuryPayment(String token, String orderId, Double orderTotal, Double orderTax, String merchantId, String password) {

		MercuryCore payment = new MercuryCore();
		// This orderId parameter is a String that hides the int field, and String.valueOf below
		// passes it through unchanged.
		HRRCreditResponse tokenPaymentResponse = payment.TokenPayment(token, orderId, orderTotal, orderTax, merchantId, password);

		// This uses the same success rule as the hosted path: an AuthCode that is present and is
		// not "na".
		if(tokenPaymentResponse != null && tokenPaymentResponse.AuthCode != null && !tokenPaymentResponse.AuthCode.equals("na")) {
			PaymentResponseObject response = new PaymentResponseObject();
			// The response's Account field is stored as the masked card id; it is only used when
			// type is not SAVED.
			response.setMaskedCardId(tokenPaymentResponse.Account);
			response.setAuthorizationId(tokenPaymentResponse.AuthCode);
			response.setTransactionId(tokenPaymentResponse.RefNo);
			DisplayOrderNumberMercuryPayemnt(response,String.valueOf(orderId),orderTotal);
		}else{
			// If the response has no message of its own, the generic connection text is shown.
			String errorMsg = "Connection Problems";
			if(tokenPaymentResponse != null && tokenPaymentResponse.Message != null){
				errorMsg = tokenPaymentResponse.Message;
			}
			DisplayMessage message = new DisplayMessage();
			message.infoMessage(context, "Payment Fail", errorMsg);
		}//endif
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	/**
	 * Reads the static payment mode that onCreate and DisplayOrderNumberMercuryPayemnt use to
	 * choose their path.
	 */
	public static Integer getType() {
		return type;
	}

	public static void setType(Integer type) {
		MercuryPayment.type = type;
	}

}//endclass
