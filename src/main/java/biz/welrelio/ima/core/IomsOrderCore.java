/*
 * Sends orders and payment details to the ordering server and records placed orders in local
 * history. place_order serializes the request, posts it through NetworkWizard to the location's
 * server, and gives the listener a parsed NewOrderResponse or a placeholder one. updateDb fetches
 * the order review for the current MasterMenu.transactionId and stores it with the time held in
 * cal, so it belongs after an order has gone through. prepareBundle copies response fields for
 * passing between screens. postPaymentDetails starts VerifyPayment in the background but waits for
 * its result.
 */
package biz.welrelio.ima.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import biz.welrelio.ima.objects.communicationClasses.NewOrderRequest;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsRequest;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.network_wizard.ConnectionTask;
import biz.welrelio.ima.service.network_wizard.NetworkException;
import biz.welrelio.ima.service.network_wizard.NetworkWizard;
import biz.welrelio.ima.service.network_wizard.SuccessfulNetworkListener;
import biz.welrelio.ima.sqlDb.SQLiteDbOrderHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class IomsOrderCore {

	protected static final String ORDER_REVIEW_SUB_URL="ioms/api/order/review/?transactionId=";
	private NewOrderRequest orderstamp;
	/**
	 * The pattern gives the hour without a leading zero, the AM/PM marker, then month/day/year,
	 * always with US locale names.
	 */
	private static SimpleDateFormat userFullFormatter=new SimpleDateFormat("h:mm aa MM/dd/yyyy",Locale.US);//set a variable to hold the date format when the user placed the order
	/**
	 * Captured when the object is created, so getDate formats this instant and not the moment
	 * updateDb runs.
	 */
	private Calendar cal = Calendar.getInstance();
	


	/**
	 * 
	 * @param order
	 * A new order request
	 * @param listener
	 * A successful order listener so we can respond later to the current relative activity
	 * @param context
	 * The context for the current activity
	 */
	public void place_order(final NewOrderRequest order, final SuccessfulOrderListener listener, Context context){
		// This local calendar shadows the field, so the order's hour reflects the time of this
		// call rather than the time of construction.
		Calendar cal = Calendar.getInstance();
		
		Log.v("IomsOrderCore.java", "Order Placed " + order.toString());
		final String json = MasterMenu.gson.toJson(order);
		// HOUR_OF_DAY runs 0 to 23, so an order placed at 2 PM stores 14.
		order.Hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// Keeps the last placed order on this instance, and each call overwrites it.
		this.orderstamp= order;
		NetworkWizard wizard = new NetworkWizard();
		// The target server comes from the client state's location; the task below performs the
		// POST, and its string result is passed to onSuccessfulCall.
		wizard.attemptConnection(context, ClientFacade.getState().getLocationIoms().getServer().toString(), new ConnectionTask() {
			
			@Override					
			public String run() throws NetworkException, iomsNotSetException {
				return MasterMenu.rest.Post_for_order(json);		
			}
		}, new SuccessfulNetworkListener() {
			
			@Override
		public void onSuccessfulCall(String out) {
				
				NewOrderResponse response = null;
				// A parse failure is logged and leaves response null, so control falls through to
				// the placeholder branch.
				try { response = MasterMenu.gson.fromJson(out,NewOrderResponse.class);}
				catch(Exception e) { 
					e.printStackTrace();
					}
				
				// Null covers both unparseable output and a JSON null body; the listener never
				// receives null, and orderId 0 marks the failure.
				if(response==null) {
					Log.e("IomsOrderCore.Java", "Order Response is Null");
					response = new NewOrderResponse();
					response.currentStatus="Connection Failure";
					response.orderId=0;
					response.requestedDateTime="N/A";
					
				} else{
					Log.v("IomsOrderCore.Java", response.toString());
					
				}
				
				listener.onSuccessfullOrderPlaced(response);
				
			}});
		
	
	}
	/**
	 * @return String
	 * returns the date and time captured when this object was created
	 */
private  String getDate() {
		return  userFullFormatter.format(cal.getTime());
	}
		
	/**
	 * Opens the history database and fetches the review JSON for the transaction id held in
	 * MasterMenu, not for orderNumber. It stores that JSON under orderNumber with the date from
	 * cal, and the finally block closes the database whether or not the fetch succeeds.
	 */
	public void updateDb(Context context,Integer orderNumber, String completeTransactionResponse){
		SQLiteDbOrderHistory historyDb = new SQLiteDbOrderHistory(context);
		try {
			 String orderdate= getDate();
			
			historyDb.open();
			// The server plus "ioms/api/order/review/?transactionId=" plus the transaction id.
			String reviewUrl= String.valueOf(MasterMenu.getServer())+ORDER_REVIEW_SUB_URL+ MasterMenu.transactionId;
			String orderHistoryResponse = MasterMenu.rest.GET(reviewUrl);
			historyDb.createEntry(orderNumber, orderHistoryResponse, orderdate);
			
						
		}catch (Exception e){
		
		} finally{
			historyDb.close();
		}
	}

	/**
	 * Readers of this bundle must use the keys orderNumber, requestedDateTime and currentStatus; a
	 * placeholder response yields 0, "N/A" and "Connection Failure".
	 */
	public  Bundle prepareBundle(NewOrderResponse orderDetails) {
		Bundle bundle= new Bundle();
		bundle.putInt("orderNumber", orderDetails.orderId);
		bundle.putString("requestedDateTime", orderDetails.requestedDateTime);
		bundle.putString("currentStatus", orderDetails.currentStatus);
		return bundle;
		
	}

/**
 * Runs VerifyPayment off the caller's thread but blocks on get() until it finishes, so the call is
 * synchronous for the caller. It returns null only when the wait is interrupted or the task
 * throws.
 */
public PostPaymentDetailsResponse postPaymentDetails(PostPaymentDetailsRequest postPaymentDetailsRequest){
	final String json = MasterMenu.gson.toJson(postPaymentDetailsRequest);// the postPaymentDetailsRequest is the object, the gson converts it into a string that is accepted in rest.Post_for_payment_verification
	Log.d("Payment Details", json);
	PostPaymentDetailsResponse response = null;
	AsyncTask<String, String, PostPaymentDetailsResponse> verifyPayment;
	verifyPayment = new VerifyPayment().execute(json);
	try {
		response = verifyPayment.get();
	} catch (ExecutionException e) {
		e.printStackTrace();
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	return response;
	}
	
	public class VerifyPayment extends AsyncTask <String, String, PostPaymentDetailsResponse>{

	@Override
	protected void onPostExecute(PostPaymentDetailsResponse result) {
		super.onPostExecute(result);
		
	}
		@Override
		protected PostPaymentDetailsResponse doInBackground(String... params) {
			// Stays empty if the POST throws; Gson returns null for empty input, which leads to
			// the failure response below.
			String out="";
			PostPaymentDetailsResponse response = null;
			String requestJson=params[0];
			try {
				out = MasterMenu.rest.Post_for_payment_verification(requestJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				Log.d("PostOrderResponse", out);
				response = MasterMenu.gson.fromJson(out,PostPaymentDetailsResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Callers receive a status of "Connection Failure" instead of null whenever the post
			// or the parse fails.
			if(response==null) {

				response = new PostPaymentDetailsResponse();
				response.setCurrentStatus("Connection Failure");
			} 
			
		return response;
		}
	}
	
}
