/*
 * Static holder for the current order's checkout, keeping ordered items, tax, tip, delivery fee
 * and timing in the shared ClientFacade state and placing the order with the ordering server.
 * processOrder makes one state-driven pass on a worker thread: distribution checks, optional
 * payment authorization, then placeOrder. placeOrder's Timer task either posts a NewOrderRequest
 * or, after a timeout, polls the review endpoint, and passes the response to an
 * OrderVerificationService that can read and set the OrderStateEnum. Once the state is
 * ORDER_VERIFIED the selected payment is used, and verifyPayment posts the payment result to the
 * server. Date/time, distribution and tipping work is delegated to service instances held in
 * static fields, and UI updates go through UiThreadGuard.
 */
package biz.welrelio.ima.service.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.activities.confirmOrder.HostActivity;
import biz.welrelio.ima.activities.confirmOrder.Order_Addaptor;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.modifyItem.ModifyItem;
import biz.welrelio.ima.activities.settings.DebugSettings;
import biz.welrelio.ima.activities.shared.ExpandableListAdapter;
import biz.welrelio.ima.core.IomsOrderCore;
import biz.welrelio.ima.core.SuccessfulOrderListener;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.objects.communicationClasses.NewOrderRequest;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsRequest;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsResponse;
import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.service.RemoveItemInterface;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.distribution.DistributionObject;
import biz.welrelio.ima.service.distribution.DistroRadioButtonView;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.distribution.FreeFormFields;
import biz.welrelio.ima.service.menu.FutureOrderInterface;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.modifyOption.interfaces.RequieredOptionInterface;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardModel;
import biz.welrelio.ima.service.orderTime.DateTimePicker_Service;
import biz.welrelio.ima.service.payment.AuthorizePayment_Service;
import biz.welrelio.ima.service.payment.ConfirmOrderPaymentInterface;
import biz.welrelio.ima.service.payment.PaySelect_Service;
import biz.welrelio.ima.service.payment.PaymentResponseObject;
import biz.welrelio.ima.service.payment.PaymentToOrder_interface;
import biz.welrelio.ima.service.tipping.TipModel;
import biz.welrelio.ima.service.tipping.TipNotSetException;
import biz.welrelio.ima.service.tipping.TippingException;
import biz.welrelio.ima.service.tipping.TippingService;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.ima.utils.GPSNullCoordinantsException;
import biz.welrelio.ima.utils.GPSTracker;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;

public class OrderService {
	
	public static DistributionObject distribution_object;
	final static String DISTRIBUTION_TYPE_DELIVERY = "Delivery";
	final static String DISTRIBUTION_TYPE_PICKUP = "PickUp";
	/**
	 * Listeners keyed by a string; checkOrderForRequired notifies them in the TreeMap's key order.
	 */
	public static TreeMap<String, OrderServiceListener> orderServiceListeners = new TreeMap<String, OrderServiceListener>();
	public static ExpandableListAdapter expListAdapter;
	private static String labelForPickup = "";
	private static String labelForDelivery = "";
	public static PaymentResponseObject AuthOnlyResponse;
	public static boolean contactMeWithOrderIssues;
	/**
	 * The tip, date/time and distribution services are shared static instances, so every caller of
	 * this class sees the same state; the synchronized accessors only guard the reference swap.
	 */
	private static TippingService tipService = new TippingService();
	private static DateTimePicker_Service dateTimeService = new DateTimePicker_Service();
	private static DistroService distroService = new DistroService();
	
	private static Order_Addaptor orderSummaryAdaptor;
	
	
	public synchronized static DateTimePicker_Service getDateTimeService() {
		return dateTimeService;
	}
	public synchronized static void  setDateTimeService(DateTimePicker_Service dts) {
		dateTimeService = dts;
	}
	public synchronized static DistroService getDistroService() {
		return distroService;
	}
	/**
	 * A null argument is replaced with a fresh DistroService, so distroService is never null after
	 * this setter and deliverySelected and the other delegates can call it directly.
	 */
	public synchronized static void setDistroService(DistroService ds) {
		distroService = ds;
		
		if(null == distroService)
			distroService = new DistroService();
	}

	
	/**
	 * Checkout progress, stored in ClientFacade state through getState/setState; processOrder,
	 * placeOrderTask and the listeners branch on it.
	 */
	public enum OrderStateEnum {
		 BUILDING_ORDER
		,VERIFYING_DISTRIBUTION
		,VERIFIED_DISTROBUTION
		,VERIFY_ORDER
		,ORDER_VERIFIED
		,ORDER_TIMED_OUT
		,VERIFY_PAYMENT
		,FINALIZE_ORDER
		,ERROR
		,CHECKOUT_WIZARD
	}
	
	/**
	 * Formatted grand total, refreshed only when setTotalAmount is called.
	 */
	public static String stringTotal;
	private static IomsOrderCore iomsOrderCore = new IomsOrderCore();
	public static PaySelect_Service paymentSelecter = new PaySelect_Service();
	private static ConfirmOrderInterface confirmOrderInterface;
	/**
	 * Last response from the order server; set by the placement callbacks and read by
	 * verifyPayment for the order id and total.
	 */
	private static NewOrderResponse iomsOrderResponse;
	public static String transactionID;
	/**
	 * Only set in the shown code when the timeout poll returns an orderId; cancelOrder() sends
	 * this value.
	 */
	protected static String orderNumber;
	protected static OrderVerificationService orderVerificationService; 
	/**
	 * One Timer shared by every placement attempt, so placement runs and reschedules run one after
	 * another on its single thread.
	 */
	private static Timer timer = new Timer();
	/**
	 * Transaction ids for which placement was started; orderHasBeenPlaced looks them up and
	 * orderNotTaken removes the current one.
	 */
	private static TreeSet<String> transactionIds = new TreeSet<String>();
	private static CheckoutWizardModel wizardModel = new CheckoutWizardModel();
	
	/**
	 * Appended to the server address, then followed by the transaction id, to poll an order's
	 * status after a timeout.
	 */
	static protected final String ORDER_REVIEW_SUB_URL = "ioms/api/order/review/?transactionId=";


	
	
	/**
	 * Starts placement and blocks a pool thread until the state reaches ORDER_VERIFIED or ERROR,
	 * then reports the stored response either way, so the listener has to check the state itself.
	 */
	public static void placeOrder (final DisplayMessage messages
													 , final PaymentTypes paymentType
													 , final SuccessfulOrderListener successfulOrderListener){
		
		// A fresh verification service is made on each call, capturing paymentType so that any
		// rescheduled run posts with the same payment type.
		orderVerificationService = new OrderVerificationService(){
			@Override
			public void startTimer(NewOrderResponse iomsOrderResponse,
					ConfirmOrderInterface confOrdInterface) {
				
				// locationUpdateInterval is in seconds; for example, 5 gives a delay of 5000 ms
				// before the task runs again, and without an interval the delay is 1000 ms.
				if(iomsOrderResponse.locationUpdateInterval != null){
					long waitTime = iomsOrderResponse.locationUpdateInterval * 1000;
					timer.schedule(placeOrderTask(paymentType), waitTime);
				}
				else timer.schedule(placeOrderTask(paymentType), 1000);
			}
			@Override
			public void setOrderState(OrderStateEnum state) {
				OrderService.setState(state);
			}
			@Override
			public OrderStateEnum getOrderState() {
				return OrderService.getState();
			}
		};
		
		// The wait runs on a ThreadPoolUtils thread and not on the Timer thread, because the Timer
		// thread must stay free to run the task that moves the state.
		Runnable placeOrderTask = new Runnable(){
		@Override
			public void run() {
				timer.schedule(placeOrderTask(paymentType),0);
				// wait until the order is verified or has failed
				while((OrderService.getState() != OrderStateEnum.ORDER_VERIFIED) &&
					(OrderService.getState() != OrderStateEnum.ERROR)){}
				// Reached on ERROR as well as on ORDER_VERIFIED; getIomsOrderResponse may return
				// null if no response was ever stored.
				successfulOrderListener.onSuccessfullOrderPlaced(getIomsOrderResponse());
			}
			
		};
		ThreadPoolUtils.post(placeOrderTask);
		
	}
	/**
	 * Each run acts on the current state: ORDER_TIMED_OUT polls the server, VERIFIED_DISTROBUTION
	 * builds and posts the order, and any other state makes the run do nothing.
	 */
	private static TimerTask placeOrderTask(final PaymentTypes paymentType) {
		return new TimerTask(){
			@Override
			public void run() {
				if (OrderService.getState() == OrderStateEnum.ORDER_TIMED_OUT){
					try {
						Log.i("Order Service", "Search For updates");
						searchForUpdateAfterTimeout();
					} catch (iomsNotSetException e) {
						e.printStackTrace();
					} catch (PlaceOrderException e) {
						e.printStackTrace();
					}
				}
				else if (OrderService.getState() == OrderStateEnum.VERIFIED_DISTROBUTION){
					GPSTracker mGPS;
					// If the shared GPS has no coordinates, a new tracker is built from the
					// confirm-order activity, so confirmOrderInterface must be set before
					// placement.
					try{
						 mGPS= MasterMenu.getGps();
					}
					catch(GPSNullCoordinantsException e)
					{
						 mGPS = new GPSTracker(confirmOrderInterface.getActivityContext());
						 e.printStackTrace();
					}
					NewOrderRequest orderObject;
					try {
						 // The request combines the ordered items, the optional manual coordinates
						 // from gpsOverride, the delivery address, the back-end date, the current
						 // tip, the pickup name, the payment type id, the zip code and the
						 // tracker.
						 orderObject = new NewOrderRequest(
								 	OrderService.getOrderedItems().getOrderedItemsList(), 
								 	confirmOrderInterface.getActivityContext(), 
								 	gpsOverride(confirmOrderInterface.getActivityContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)),
									DistroService.getDeliveryAddressString(), 
									ClientFacade.getState().getTimeData().getFullBackEndDate(), 
									Double.valueOf(ClientFacade.getState().tipState.getValue()), 
									PaySelect_Service.getNameForPickup(), 
									paymentType.getId(), 
									ClientFacade.getState().getDistroData().get9zip(), 
									mGPS);
						 //set pick Up or delivery
						 orderObject = setPickupDeliveryLabel(orderObject);
						 
						 // If the request's transaction id is null or empty, an operational note
						 // is posted and the id saved under "TransactionId" in preferences is used
						 // instead, or "" if none was saved.
						 if ((orderObject.transactionId == null) ||
								 (orderObject.transactionId.equals(""))){
								String message = ClientFacade.getState().selectedIomsName + " TransactionId cleared to null Unexpectedly";
								OperationalNote_Service.postNote(4000, message);
								SharedPreferences storedSettings = 
										confirmOrderInterface.getActivityContext().getSharedPreferences("MyPrefsFile", Context.MODE_APPEND );
									orderObject.transactionId = storedSettings.getString("TransactionId", "");
							 }
						 // The tracker is passed as the Context argument. On success the response
						 // is stored before verification, so the verifier and later
						 // getIomsOrderResponse calls see the new response.
						 postOrder(getIomsOrderResponse(), iomsOrderCore, orderObject, new SuccessfulOrderListener(){
							@Override
							public void onSuccessfullOrderPlaced(NewOrderResponse response) {
								setIomsOrderResponse(response);
								try {
									 orderVerificationService.verifyOrderResponse(getIomsOrderResponse(), confirmOrderInterface);
								} catch (PlaceOrderException e) {
									e.printStackTrace();
								}
							}
						 }, mGPS);
					} catch (PlaceOrderException e) {
						e.printStackTrace();
					}
					
					
					
				}				
			}

			// Polls the review endpoint for the current transaction. A body containing
			// "transactionId" is parsed and merged into the stored response, and a returned
			// orderId becomes orderNumber.
			private void searchForUpdateAfterTimeout() throws iomsNotSetException, PlaceOrderException {
				String transaction_id_url = null;
				try {
					if ( OrderService.getState() != OrderStateEnum.BUILDING_ORDER ){
						transaction_id_url = String.valueOf(MasterMenu.getServer()) + 
							ORDER_REVIEW_SUB_URL + MasterMenu.transactionId;
						String responseStr = MasterMenu.rest.GET(transaction_id_url);
						
						if (responseStr != null){
							// A null body or one without "transactionId" leaves the stored
							// response as it was; malformed JSON is only printed.
							if (responseStr.contains("transactionId")){
								NewOrderResponse responseObject = MasterMenu.gson.fromJson(responseStr, NewOrderResponse.class);
								getIomsOrderResponse().updateStatus(responseObject);
								if (responseObject.orderId != null){
									orderNumber = String.valueOf(responseObject.orderId);
								}
							}
						}
					}	
					
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				// Verification runs even when the poll gave nothing, so the verifier decides
				// whether to reschedule or fail.
				orderVerificationService.verifyOrderResponse(iomsOrderResponse, confirmOrderInterface);
				
			}	
		};
	}

	
	/**
	 * Returns {latitude, longitude} only when the "autoOrManualGpsCoords" preference is false and
	 * the debug request has both values; in every other case, including exceptions, it returns
	 * null.
	 */
	private static String[] gpsOverride(SharedPreferences storedSettings){
		Boolean autoLocation;
		String latitude = null;
		String longitude = null;
		String[] located = null;
		
		try {
			autoLocation = storedSettings.getBoolean("autoOrManualGpsCoords", true);
			if (!autoLocation) {
				 latitude = DebugSettings.getDebugRequest().getLatitude();
				 longitude = DebugSettings.getDebugRequest().getLongitude();
				if (latitude != null && longitude !=null){
					located = new String[]{latitude, longitude};
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return located;
	}
	
	/**
	 * Sets the request's distribution type to "Delivery" or "PickUp" from the distribution
	 * service's current choice and returns the same object.
	 */
	private static NewOrderRequest setPickupDeliveryLabel(NewOrderRequest orderObject){
		if (distroService.deliverySelected()) {
			orderObject.distributionType = DISTRIBUTION_TYPE_DELIVERY;
		} else {
			orderObject.distributionType = DISTRIBUTION_TYPE_PICKUP;
		}
		return orderObject;
	}
	
	private static void postOrder(NewOrderResponse iomsOrderResponse,
			IomsOrderCore iomsOrderCore,
			NewOrderRequest orderObject	, SuccessfulOrderListener successfulOrderListener, Context context){
			
			try {	
					// The id is recorded before placement, so it stays in transactionIds even if
					// place_order throws. That failure ends the wait in placeOrder (ERROR) and is
					// shown to the user.
					if (MasterMenu.transactionId != null){
						transactionIds.add(MasterMenu.transactionId);
					}
					else{
						Log.e("Placing Order Problem", "Transaction key is NULL");
					}
					iomsOrderCore.place_order(orderObject, successfulOrderListener, context);
				
			} catch (final Exception e) {
				e.printStackTrace();
				setState(OrderStateEnum.ERROR);
				UiThreadGuard.post(new Runnable(){
					@Override
					public void run() {
						confirmOrderInterface.onOrderVerificationError(e.toString());
					}
				});
			}
		
	}
	
	/**
	 * Matches items with List.contains, so it depends on OrderSummaryItem equality. For example,
	 * with matches at indices 3 and 1, the sorted list [1, 3] is removed from index 3 down, then
	 * 1, and the list view is refreshed.
	 */
	public static void removeItemsFromOrderOutOfPickupTimeRange(ArrayList<OrderSummaryItem> listOfItemsToRemove) {

		ArrayList<Integer> itemsToRemove = new ArrayList<Integer>();

		int orderSize = getOrderedItems().getOrderedItemsList().size();
		for (int i = 0; i < orderSize; i++) {
			OrderSummaryItem item = getOrderedItems().getOrderedItemsList()
					.get(i);

			if (listOfItemsToRemove.contains(item)) {
				itemsToRemove.add(i);
			}
		}

		Collections.sort(itemsToRemove);

		// remove from the highest index down so earlier indices stay valid
		int sizeOfIndexToRemove = itemsToRemove.size();
		for (int j = sizeOfIndexToRemove - 1; j >= 0; j--) {
			removeInvalidItem(itemsToRemove, j);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the item whose list index is stored at that position in itemsToRemove, not the item
	 * at that position.
	 */
	private static void removeInvalidItem(ArrayList<Integer> itemsToRemove,
			int position) {

		int indexToRemove = itemsToRemove.get(position);
		getOrderedItems().remove(indexToRemove);
	}

	/**
	 * Runs on the UI thread; a null pager adapter is skipped and any exception from the refresh is
	 * only printed.
	 */
	public static void notifyDataSetChanged() {

		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (MenuSwiper.mSectionsPagerAdapter != null) {
						MenuSwiper.mSectionsPagerAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Reloads the menu for the chosen future time. If every item is still offered,
	 * removeInterface.orderIsGood is called; otherwise the bad-time dialog lists the invalid
	 * items. Any exception from the request is printed and no callback fires.
	 */
	public static void placeOrderIfItemsValid(double orderSize, final RemoveItemInterface removeInterface, final Context context) throws iomsNotSetException {
		try {
			MasterMenu.pullMenuAtFutureTime(new FutureOrderInterface() {

				@Override
				public void whenOrderIsValid() {

					removeInterface.orderIsGood();
				}

				@Override
				public void whenItemsAreInvalid(ArrayList<OrderSummaryItem> invalidListItems, GetMenuResponse futureOrder) {

					dateTimeService.ShowBadTimeDialog(context, invalidListItems, removeInterface);
					
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setTotalAmount(){
		stringTotal = DecimalFormatter.format(getGrandTotal());		
	}
	
	/**
	 * Builds the UI steps as runnables and then does one pass on a pool thread. Each call advances
	 * the order as far as the current state allows, so the UI calls it again to continue after an
	 * earlier step stops.
	 */
	public static void processOrder(final ConfirmOrderPaymentInterface confOrdPayment){
		
		final Runnable placingOrderSpinner = new Runnable(){
			@Override
			public void run() {
				confirmOrderInterface.toastSpinner("Please Wait...", "Placing Order");
			}};
			
		final Runnable distributionSpinner = new Runnable(){
				@Override
				public void run() {
					confirmOrderInterface.updateSpinnerMessage("Checking for required contact information\nfor pickup or delivery");
				}
		};
				
		final Runnable approveOrderSpinner = new Runnable(){

					@Override
					public void run() {
						confirmOrderInterface.updateSpinnerMessage("Approving Order");
						
						
					}};
		final Runnable orderTimeOut = new Runnable(){
			@Override
			public void run() {
				confirmOrderInterface.onOrderVerificationTimeout("342");
				
			}};
		// Runs on the UI thread: hands the stored response and payment state to the payment
		// selector, then marks the order VERIFY_PAYMENT so later passes do not use the payment
		// again.
		final Runnable verifyPaymentRunnable = new Runnable(){
			@Override
			public void run() {
				confirmOrderInterface.updateSpinnerMessage("Verifying Payment");
				paymentSelecter.
					useSelectedPayment(confirmOrderInterface, getIomsOrderResponse(), ClientFacade.getState().getPaymentState(), confOrdPayment);
				OrderService.setState(OrderStateEnum.VERIFY_PAYMENT);
				
			}};
			

		// Given to placeOrder. It stores the response and then, on the UI thread, reports a
		// timeout or starts payment verification; ERROR leads to neither.
		final SuccessfulOrderListener successfulOrderListener = new SuccessfulOrderListener(){

			@Override
			public void onSuccessfullOrderPlaced(
					NewOrderResponse response) {
				setIomsOrderResponse(response);
				if (OrderService.getState() == OrderStateEnum.ORDER_TIMED_OUT){
					UiThreadGuard.post(orderTimeOut);
				}
				if (OrderService.getState() == OrderStateEnum.ORDER_VERIFIED){
					UiThreadGuard.post(verifyPaymentRunnable);
				}
			}};
		
		
		Runnable launchOrder = new Runnable() {
			@Override
			public void run() {
			UiThreadGuard.post(placingOrderSpinner);
			// The checks are plain ifs, not else-ifs, so each reads the state afresh and a state
			// set by an earlier step is seen by a later one in the same pass. Distribution is only
			// verified once a payment method with an id is selected.
			if ((OrderService.getState() == OrderStateEnum.BUILDING_ORDER) 
					||(OrderService.getState() == OrderStateEnum.VERIFYING_DISTRIBUTION)){
				UiThreadGuard.post(distributionSpinner);
				if (paymentFieldsFilled(ClientFacade.getState().getPaymentState().getSelectedPayment(), confirmOrderInterface)){
					DistroService.verifyDistributionDetails(confirmOrderInterface);
					}
				}
			if (OrderService.getState() == OrderStateEnum.VERIFIED_DISTROBUTION) {
				UiThreadGuard.post(approveOrderSpinner);
				// AUTHORIZE payments are authorized first, and placeOrder runs only from the
				// success callback. A failed authorization shows an error and leaves the state at
				// VERIFIED_DISTROBUTION.
				if (ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.AUTHORIZE) {
					String profile_id = ClientFacade.getState().getPaymentState().getProfileId();
						final AuthorizePayment_Service auth_service = new AuthorizePayment_Service();
						auth_service.processAuthorizePayment(null,
								ClientFacade.getState().getPaymentState(),
								confOrdPayment, profile_id, confirmOrderInterface, new PaymentAuthListener(){
									@Override
									public void onSuccess() {
										placeOrder(new DisplayMessage(),
												PaySelect_Service.getPayment(), successfulOrderListener);
									}
									@Override
									public void onFailure() {
										confOrdPayment.showError("Payment Error", "Could not Authorize the payment");
									}
								});
				}
				
				else{placeOrder(new DisplayMessage(),
						PaySelect_Service.getPayment(), successfulOrderListener);
				
				}
			}
				// Covers a call made when the order is already verified, for example after an
				// earlier pass stopped before payment.
				if (OrderService.getState() == OrderStateEnum.ORDER_VERIFIED){
					UiThreadGuard.post(verifyPaymentRunnable);
				}
			}
		};
		ThreadPoolUtils.post(launchOrder);
		
	}
	/**
	 * Returns false when no payment, or one without an id, is selected; the error message is shown
	 * only when both an interface and MasterMenu.uiHandler exist.
	 */
	private static boolean paymentFieldsFilled(PaymentTypes payment, final ConfirmOrderInterface orderInterface){
		boolean status = true;
		if ((payment == null) || (payment.getId() == null)) {
			if ((orderInterface != null) && (MasterMenu.uiHandler != null)){
				UiThreadGuard.post(new Runnable(){
					@Override
					public void run() {
						orderInterface.onPaymentError("Please select a method of payment");
						
					}});
			}
			status = false;
		}
		return status;
	}
	
	/**
	 * The REST cancel runs on a pool thread; its failures are only printed and never reach the
	 * caller.
	 */
	public static void cancelOrder(final String orderNumber){
		Runnable cancel = new Runnable(){
			@Override
			public void run() {
				try{
					MasterMenu.rest.cancelOrder(orderNumber);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		ThreadPoolUtils.post(cancel);
	}
	public static OrderService.OrderStateEnum getState(){
		return ClientFacade.getState().getOrderCheckoutState();
	}
	
	public static void setState(OrderService.OrderStateEnum s){
		ClientFacade.getState().setOrderCheckoutState(s);
	}
	/**
	 * Uses the orderNumber recorded by the timeout poll; if none was recorded, the null value is
	 * passed on.
	 */
	public static void cancelOrder(){	
		OrderService.cancelOrder(OrderService.orderNumber);
	}
	/**
	 * Loads everything that depends on the menu. Tax failures are posted as an operational note
	 * and do not stop the tip, distribution, delivery-fee, label and future-ordering setup that
	 * follows.
	 */
	public static void configureMenuData(GetMenuResponse menuObject_fromIoms) {
		DeliveryFee deliveryFee = ClientFacade.getState().getDeliveryFee();
		if (menuObject_fromIoms.taxRates != null) {

			ArrayList<TaxObject> taxArray = new ArrayList<TaxObject>();

			for (TaxObject taxRate : menuObject_fromIoms.taxRates) {
				taxArray.add(taxRate);
			}

			try {
				setTaxRateMap(taxArray);
			} catch (TaxException e) {

				String taxExceptionMessage = "Tax Data exception thrown :"
						+ e.getMessage();
				OperationalNote_Service
						.postNote(
								4000,
								taxExceptionMessage);
				e.printStackTrace();
			}
		}

		tipService.loadSettings(menuObject_fromIoms);
		distroService.loadLocationData(menuObject_fromIoms);
		// A missing delivery fee becomes 0.0. Only the first entry of deliveryRates sets the
		// dynamic fee constants, and the new DeliveryFee replaces the one in ClientFacade state.
		if (menuObject_fromIoms.deliveryFee != null) {
			deliveryFee = new DeliveryFee(menuObject_fromIoms.deliveryFee,
					OrderService.getOrderedItems(), distroService);

		} else {
			deliveryFee = new DeliveryFee(Double.valueOf(0.0),
					OrderService.getOrderedItems(), distroService);
		}
		if (menuObject_fromIoms.deliveryRates != null
				&& menuObject_fromIoms.deliveryRates.length > 0) {
			deliveryFee
					.updateDynamicFeeConstants(menuObject_fromIoms.deliveryRates[0]);
		}
		ClientFacade.getState().setDeliveryFee(deliveryFee);

		// Labels are replaced only when the menu supplies them, so a menu without labels keeps the
		// earlier ones.
		if (menuObject_fromIoms.deliveryDeliveryLabel != null) {
			labelForDelivery = menuObject_fromIoms.deliveryDeliveryLabel;
		}
		if (menuObject_fromIoms.deliveryPickupLabel != null) {
			labelForPickup = menuObject_fromIoms.deliveryPickupLabel;
		}

		dateTimeService.setUpFutureOrdering(menuObject_fromIoms, ClientFacade.getState().getTimeData());
	}

	public static void setTaxRateMap(ArrayList<TaxObject> taxRateArray)
			throws TaxException {
		ClientFacade.getState().tax.updateTaxCategories(taxRateArray);
	}

	/**
	 * After the item is added, tax is recomputed and the tip service gets the new subtotal. A
	 * tipping exception is only printed and the item stays in the order.
	 */
	public static void addToOrder(OrderSummaryItem newItemObject) {
		getOrderedItems().add(newItemObject);

		ClientFacade.getState().tax.updateTax();
		try {
			tipService.notifyOrderSizeChange(getOrderSubTotal(), deliverySelected());
		}

		catch (TipNotSetException e) {
			e.printStackTrace();

		}

		catch (TippingException e) {
			e.printStackTrace();
		}
	}

	public synchronized static TippingService getTipService() {
		return tipService;
	}

	public synchronized static void setTipService(TippingService tipService) {
		OrderService.tipService = tipService;
	}


	public static double getOrderSubTotal() {
		
		return OrderService.getOrderedItems().getTotalForOrder();
	}
	
	public static void changeOrderAt(int positionOfItemToChange, OrderSummaryItem newOrderItemObject){
		
		getOrderedItems().set(positionOfItemToChange, newOrderItemObject);
	}

	
	public static OrderedItemList getOrderedItems() {
		return ClientFacade.getState().getOrderedItemState().getOrderedItems();
	}

	/**
	 * Empties the order, then clears the tip, tax and wizard. A tipping exception is printed and
	 * the tax and wizard resets still run.
	 */
	public static void clear() {
		getOrderedItems().clear();
		try {
			tipService.clear();
		} catch (TippingException e1) {	
			e1.printStackTrace();
		}
		ClientFacade.getState().tax.updateTax();
		wizardModel.reset();
	}
	

	
	/**
	 * Recomputes tax first, then adds subtotal, tax, delivery fee and tip, with the tip as 0 when
	 * there is no tip state. For example, 10.00 + 0.80 + 2.00 + 1.50 gives 14.30.
	 */
	public static Double getGrandTotal() {
		ClientFacade.getState().tax.updateTax();
		double totalToReturn = 0.0;
		DeliveryFee deliveryFee = ClientFacade.getState().getDeliveryFee();
		double subTotalWithTax = OrderService.getOrderSubTotal()
				+ ClientFacade.getState().tax.valueOfTax();
		
		totalToReturn = subTotalWithTax + deliveryFee.getValue() + (ClientFacade.getState().tipState != null? ClientFacade.getState().tipState.getValue() : 0);

		return totalToReturn;
	}
	
	/**
	 * Grand total plus half of it, rounded to a whole number: 21.30 gives 21.30 + 10.65 = 31.95,
	 * which rounds to 32.0.
	 */
	public static double getMaxAuthAmount(){
		double grandTotal = getGrandTotal();
		double maxAuthAmount = grandTotal;
				
		double half = maxAuthAmount/2;
		
		maxAuthAmount = grandTotal + half;
		
		maxAuthAmount = Math.round(maxAuthAmount);
		
		return maxAuthAmount;
	}
	
	/**
	 * Falls back to "0" when the tip service throws.
	 */
	public static String getTipPercentage() {
		String tipPercentage = "0";

		try {
			tipPercentage = tipService.getTipPercentage(getOrderSubTotal());
		} catch (TippingException e) {
			e.printStackTrace();
		}

		return tipPercentage;

	}

	public static String getDeliveryFee() {
		DeliveryFee deliveryFee = ClientFacade.getState().getDeliveryFee();
		return "Delivery Fee: $" + deliveryFee.getDelivery_fee_string();
	}

	
	/**
	 * The transaction id may change only while the order is being built or after an error.
	 */
	public static boolean allowTransIdUpdate() {
		return (getState() == OrderService.OrderStateEnum.BUILDING_ORDER) || (getState() == OrderService.OrderStateEnum.ERROR);
	}
    
	public static boolean isEmpty() {
		return OrderService.getOrderedItems().getOrderedItemsList().isEmpty();
	}
	public static int getItemCount(){
		return OrderService.getOrderedItems().getItemCount();
	}
	public static Bundle prepareBundleForOrderNumber(NewOrderResponse orderResponse)
	{
		return iomsOrderCore.prepareBundle(orderResponse);
	}
	public static void updateDb(Context context, Integer orderId, String reviewReponse)
	{
		iomsOrderCore.updateDb(context, orderId, reviewReponse);
	}
	public static PostPaymentDetailsResponse postPaymentDetails(PostPaymentDetailsRequest orderVerification)
	{
		return iomsOrderCore.postPaymentDetails(orderVerification);
	}
	
	/**
	 * True only when the organization name ends with "1.5", a transaction id exists and that id is
	 * in transactionIds.
	 */
	public static boolean orderHasBeenPlaced()
	{
		boolean orderHasBeenPlaced = false;
		 if((ClientFacade.getState().customSettings.getmOrgName().endsWith("1.5") && MasterMenu.transactionId != null)){
			 if(transactionIds.contains(MasterMenu.transactionId)){
				 orderHasBeenPlaced = true;
			 }
		 }
		 
		return orderHasBeenPlaced;
	}

	/**
	 * A rescheduled order was not taken, so its transaction id may be placed again for the time offered.
	 */
	public static void orderNotTaken() {
		transactionIds.remove(MasterMenu.transactionId);
	}

	public static void resetDateTime() {		
		dateTimeService.reset_pickup_details();
	}
	
	/**
	 * A null interface or a null date-time service is reported through a thrown and caught
	 * exception, and only its stack trace is printed. Otherwise the current delivery fee value is
	 * passed to the picker.
	 */
	public static void prepareTime(DateTimePicker_Service.DateTimePicker_Interface dateTimeInterface) {
		try{
			if (dateTimeInterface == null){
				Log.e("OrderService.java", dateTimeService.toString());
				throw new Exception("dateTimeInterface is null");
			}
			else if (dateTimeService == null){
				throw new Exception("Date Time Picker service is null");
			}
			DeliveryFee deliveryFee = ClientFacade.getState().getDeliveryFee();
			dateTimeService.prepareTime(deliveryFee.getValue(), dateTimeInterface, ClientFacade.getState().getTimeData());
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	public static void updateTime(int hourOfDay, int minute,  DateTimePicker_Service.DateTimePicker_Interface timeInterface) {
		dateTimeService.updateTime(hourOfDay, minute, getOrderSubTotal(), timeInterface);
	}	
	public static void setPickupTimeToNow(){
		dateTimeService.setOrderForNow(getOrderSubTotal());
	}
	
	
	
	public static void onOpenDateTimePicker(DateTimePicker_Service.DateTimePicker_Interface dateTimeInterface) {
		dateTimeService.onOpenDateTimePicker(dateTimeInterface);
	}
	public static void ShowBadTimeDialog(Context mContext, ArrayList<OrderSummaryItem> invalidListItems, RemoveItemInterface removeInterface) {
		dateTimeService.ShowBadTimeDialog(mContext, invalidListItems, removeInterface);
	}
	public static void updateDate(int year, int monthOfYear, int dayOfMonth, DateTimePicker_Service.DateTimePicker_Interface timeInterface) {		
		dateTimeService.updateDate(year, monthOfYear, dayOfMonth, getOrderSubTotal(), timeInterface);
	}
	
	public static void onEnterConfirmOrder(PaymentToOrder_interface dateTimeConfOrder) {
		dateTimeService.onEnterConfirmOrder(getOrderSubTotal(), dateTimeConfOrder);		
	}
	public static boolean orderTimeSelected(){
		return dateTimeService.orderTimeSelected();
	}
	public static boolean deliverySelected() {
		return distroService.deliverySelected();
	}

	public static boolean deliveryDetailsSetPreviously() {
		return distroService.deliveryDetailsSetPreviously();
	}

	public static void saveDeliverySettings() {
		distroService.saveDeliverySettings();
	}

	public static void setToPickup() {
		distroService.setToPickup();
	}

	public static void setToDelivery() {
		distroService.setToDelivery();
	}
	public static boolean deliveryIsDisabled(){
	return distroService.deliveryIsDisabled();
	}

	public static void setRadioButtons(DistroRadioButtonView radioButtons) {
		distroService.setRadioButtons(radioButtons, getOrderSubTotal(), getItemCount());
	}
	/**
	 * Hands the name, details and phone fields to the distribution service.
	 */
	public static void setFreeFormFields(FreeFormFields freeFormFields) {
		
		EditText freeFormName = freeFormFields.getFreeFormName();
		EditText freeFormDetails = freeFormFields.getFreeFormDetails();
		EditText freeFormPhone = freeFormFields.getFreeFormPhone();
		
		distroService.SetFreeFormFields(freeFormName, freeFormDetails, freeFormPhone);
		
		
	}
	public static void saveContactInformation(String freeFormName, String freeFormPhone) {
		distroService.updateContactInformation(freeFormName, freeFormPhone);		
	}
	
	/**
	 * The adaptor is built on the live ordered-items list from ClientFacade state.
	 */
	public static void setOrderListAdapter(HostActivity context) {
		
		setOrderSummaryAdaptor(new Order_Addaptor(getOrderedItems().getOrderedItemsList(),context));
		
		
	}
	public static Order_Addaptor getOrderSummaryAdaptor() {
		return orderSummaryAdaptor;
	}
	public static void setOrderSummaryAdaptor(Order_Addaptor orderSummaryAdaptor) {
		OrderService.orderSummaryAdaptor = orderSummaryAdaptor;
	}
	
	public static TipModel getSavedTip() throws TippingException {
		
		return tipService.getTip();
	}

	
	public static String getLabelForDelivery() {
		return labelForDelivery;
	}
	public static void setLabelForDelivery(String labelForDelivery) {
		OrderService.labelForDelivery = labelForDelivery;
	}
	public static String getLabelForPickup() {
		return labelForPickup;
	}
	public static void setLabelForPickup(String labelForPickup) {
		OrderService.labelForPickup = labelForPickup;
	}
	public static ConfirmOrderInterface getConfirmOrderInterface() {
		return confirmOrderInterface;
	}
	public static void setConfirmOrderInterface(
			ConfirmOrderInterface confirmOrderInterface) {
		OrderService.confirmOrderInterface = confirmOrderInterface;
	}
	
	/**
	 * Installs a callback on each ordered item. When an item reports missing required options and
	 * the modify screen is not showing, every listener is told on the UI thread, and the list is
	 * refreshed after each one.
	 */
	public static void checkOrderForRequired(){
		int index = 0;

		
		for (final OrderSummaryItem orderedItem : getOrderedItems().getOrderedItemsList()){
			// The position is fixed when the callback is installed, so a later reordering or
			// removal leaves the old index in the callback.
			final int i = index;
			orderedItem.setRequiredOptionInterface(new RequieredOptionInterface(){
				@Override
				public void needRequiredOptions() {
					if (ModifyItem.isShowing() == false){
						UiThreadGuard.post(new Runnable(){
							@Override
							public void run() {
								for (OrderServiceListener osl : orderServiceListeners.values()){

									osl.notifyItemLacksRequiredOptions(i, null, orderedItem);
									notifyDataSetChanged();
								}
								
							}});
					}
					else{
						try {
							throw new Exception("Modify Item veiw already showing");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
				@Override
				public void haveAllRequiredOptions(){	
				}
			});
			index ++;
		}
		
	}
	public static CheckoutWizardModel getCheckoutWizardModel() {
		return wizardModel;
	}
	
	/**
	 * Returns null when no response has been stored; the stack trace only logs that case, and
	 * callers get no exception.
	 */
	public static NewOrderResponse getIomsOrderResponse() {
		if (iomsOrderResponse == null){
			try {
				throw new Exception("iomsOrderResponse is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iomsOrderResponse;
	}
	public static void setIomsOrderResponse(NewOrderResponse iomsOrderResponse) {
		OrderService.iomsOrderResponse = iomsOrderResponse;
	}
	/**
	 * A successful payment result is posted to the server together with the stored order id and
	 * total; a failed one shows its user message on the UI thread.
	 */
	public static void verifyPayment(final ConfirmOrderPaymentInterface confirmOrderPaymentInterface,
			final PaymentResponseObject paymentResponse){
		if (paymentResponse.isSuccessful()){
			Log.i("Payment Checkout", "Payment Verified");
			PostPaymentDetailsRequest orderVerification = new PostPaymentDetailsRequest();
			orderVerification.setAuth_card(paymentResponse.getMaskedCardId());
			orderVerification.setAuth_number(paymentResponse.getAuthorizationId());
			orderVerification.setAuth_transactionId(paymentResponse.getTransactionId());
			orderVerification.setComments("");
			orderVerification.setOrderId(String.valueOf(iomsOrderResponse.orderId));
			orderVerification.setPaymentAmount(iomsOrderResponse.getOrderTotalAmount());
			orderVerification.setAuth_profile(paymentResponse.getAuth_profile());
			orderVerification.setAuth_payment_profile(paymentResponse.getAuth_payment_profile());
			
			// The post runs on the calling thread, and an accepted payment shows the order number
			// directly from that thread, while a rejection is posted to the UI thread.
			PostPaymentDetailsResponse iomsOrderPaymentResponse = postPaymentDetails(orderVerification);
			
			if (iomsOrderPaymentResponse.isAcceptedPayment()){
				confirmOrderPaymentInterface.showOrderNumber(iomsOrderResponse);
			}
			else{
				UiThreadGuard.post(new Runnable(){
					@Override
					public void run() {
						confirmOrderPaymentInterface.showError("Payment Error"
								,"The Restaurant has rejected the payment");
					}
				});
			}
		}
		
		else{
			UiThreadGuard.post(new Runnable(){
				@Override
				public void run() {
					confirmOrderPaymentInterface.showError("Payment Error", paymentResponse.getDisplayErrorToUser());
				}
			});
		}
	}
	
}
