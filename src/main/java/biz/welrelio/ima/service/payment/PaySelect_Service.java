/*
 * Keeps the customer's payment choice and pickup contact details on the shared client state
 * reached through ClientFacade.getState(), so the methods here read and write that one global
 * state rather than fields of their own. The selection screen feeds it through the setters and
 * handleSpinnerSelection. getCurrentPaymentLayout turns the current choice into a title and tag
 * for the selector, and useSelectedPayment acts on the choice once the order response has arrived.
 * saveUsersPhoneNumber writes the pickup name and phone number to the dialog's SharedPreferences
 * and keeps the digits-only number in a static field. The static synchronized accessors all lock
 * on the class object.
 */
package biz.welrelio.ima.service.payment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.activities.confirmOrder.DistroPayment_Interface;
import biz.welrelio.ima.activities.confirmOrder.MercuryPayment;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.payment.AuthorizePaymentType;
import biz.welrelio.ima.payment.mercury.BMVHCServiceSoap;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.sqlDb.AuthProfileIdDOA;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;

import java.util.LinkedHashMap;

public class PaySelect_Service {
	
    /**
     * Reads through the distro data's order contact profile, so that profile must be set on the
     * shared state before this is called.
     */
    public static synchronized  String getNameForPickup() {

        return ClientFacade.getState().getDistroData().getOrderContactProfile().getCustomerName();

    }
    public static synchronized void setNameForPickup(String nameForPickup) {
        ClientFacade.getState().getDistroData().getOrderContactProfile().setCustomerName(nameForPickup);
    }


    /**
     * The saved card set here is the one useSelectedPayment reads the Mercury token and card id
     * from, and the one getCurrentPaymentLayout shows as the tag.
     */
    public static synchronized  SavedPaymentModel getSelectedSavedPayment() {
        return ClientFacade.getState().getPaymentState().getSavedPayment();
    }
    public static synchronized void setSelectedSavedPayment( SavedPaymentModel selectedSavedPayment ) {
        ClientFacade.getState().getPaymentState().setSavedPayment(selectedSavedPayment);
    }
    

    private static final String NO_ID_STORED = "no id stored";

    public static synchronized String getNoIdStored() {
        return NO_ID_STORED;
    }

    /**
     * Used as SharedPreferences keys by saveUsersPhoneNumber for the pickup name and the raw phone
     * text.
     */
    public static final String LAST_USED_NAME_PICKUP = "last name used for pickup";

    public static synchronized String getLastUsedNamePickup() {
        return LAST_USED_NAME_PICKUP;
    }

    public static final String LAST_USED_CONTACT_NUMBER = "last used phone number";

    public static synchronized String getLastUsedContactNumber() {
        return LAST_USED_CONTACT_NUMBER;
    }

    /**
     * Numeric payment choice codes; none of them uses 2, and NEW_CARD has the same value 0 as
     * NEW_AUTH_CARD.
     */
    public static final int NEW_AUTH_CARD = 0;

    public static synchronized int getNewAuthCard() {
        return NEW_AUTH_CARD;
    }

    public static final int SAVED_AUTH_CARD = 1;

    public static synchronized int getSavedAuthCard() {
        return SAVED_AUTH_CARD;
    }

    public static final int PAY_AT_PICKUP = 3;

    public static synchronized int getPayAtPickup() {
        return PAY_AT_PICKUP;
    }

    public static final int NEW_MERCURY_CARD = 4;

    public static synchronized int getNewMercuryCard() {
        return NEW_MERCURY_CARD;
    }

    public static final int SAVED_MERCURY_CARD = 5;

    public static synchronized int getSavedMercuryCard() {
        return SAVED_MERCURY_CARD;
    }

    /**
     * The tag shown by getCurrentPaymentLayout for pay-at-checkout; the newline splits it over two
     * lines in the selector.
     */
    public static final String PAY_AT_CHECKOUT = "Pay at\nCheckout";

    public static synchronized String getPayAtCheckout() {
        return PAY_AT_CHECKOUT;
    }

    public static final int NEW_CARD = 0;
    
    public static synchronized int getNewCard() {
    	return NEW_CARD;
    }

    private static final String PREFS_BEST_CONTACT_NUMBER = "usersBestContactNumber";

    public static synchronized String getPrefsBestContactNumber() {
        return PREFS_BEST_CONTACT_NUMBER;
    }
   

    /**
     * Digits-only contact number shared by all callers; null until saveUsersPhoneNumber or a
     * setter stores one, and getUsersBestContactNumber maps null to 0.
     */
    private static Long usersBestContactNumber;

    public static synchronized void setUsersBestContactNumber(Long usersBestContactNumber) {
        PaySelect_Service.usersBestContactNumber = usersBestContactNumber;
    }
    
    /**
     * Used to capture and cancel authorize.net payments.
     */
    private AuthorizePayment_Service auth_service = new AuthorizePayment_Service(); 
	
	
	/**
	 * Serializes the card details to JSON.
	 * @param paymentDetails
	 */
	public static String marshal_card_details( SavedPaymentModel paymentDetails ) {
    	   return MasterMenu.gson.toJson(paymentDetails);
    }
	
    /**
	 * Calls updatePaymentSelector with the title and tag of the current payment.
	 * @param paymentSelectorInterface
	 */
	public static void getCurrentPaymentLayout(DistroPayment_Interface paymentSelectorInterface) {
		//Note: This does not cover NEW_CARD(auth.net form) or NEW_MERCURY_CARD(uses mercury form activity)
		//because they aren't selected they are re-entered. 
		PaymentState.PaymentTypeEnum paymentType = ClientFacade.getState().getPaymentState().getPaymentType();
		
		//unselected
		if (paymentType == PaymentState.PaymentTypeEnum.UNSPECIFIED) {
			
			// UNSPECIFIED is checked first, so a title of Payment Method and a blank tag are shown
			// whatever else the state holds.
			String title = "Payment Method";
			String tag = " ";
			paymentSelectorInterface.updatePaymentSelector(title, tag);
			
		//pay at checkout	
		} else if (ClientFacade.getState().getPaymentState().isPayAtCheckout()) {
				
			String title = getPayment().getTypeLabel();
			String tag = PAY_AT_CHECKOUT;
			paymentSelectorInterface.updatePaymentSelector(title, tag);
		//authorize.net profile	
		} else if (ClientFacade.getState().getPaymentState().isSavedAuthorize()) {
			// A failure while reading the saved card's masked id is only printed, which leaves the
			// selector showing its previous title and tag.
			try {
				String title = getPayment().getTypeLabel();
				String tag = ClientFacade.getState().getPaymentState().getSavedPayment().getMaskedAuthId();
				paymentSelectorInterface.updatePaymentSelector(title, tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		//saved mercury card	
		} else if(ClientFacade.getState().getPaymentState().isSavedMercury()) {
				
			String title = getPayment().getTypeLabel();
			// The tag is the value under Mercury_card_id in the saved card's data map, the same
			// key useSelectedPayment copies into MercuryPayment.cardId.
			String tag = ClientFacade.getState().getPaymentState().getSavedPayment().data.get("Mercury_card_id");
			paymentSelectorInterface.updatePaymentSelector(title, tag);
		
		//cash leaves the selector unchanged
		} else if (ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.CASH) {
		
		//internal error	
		} else {
			// Reached when the type is set but matches none of the checks above.
			paymentSelectorInterface.updatePaymentSelector("Payment Method", "internal\nerror");
		}
		
		
	}

	/**
	 * Reads the JSON written by marshal_card_details back into a SavedPaymentModel with the same
	 * Gson instance.
	 */
	public static SavedPaymentModel parseCard( String card ) {
		return MasterMenu.gson.fromJson(card, SavedPaymentModel.class);
	}
	
	/**
	 * Used by PaySelect_Dialog to reauthorize saved cards
	 * @param sqlCrudDbObj
	 * @param context
	 */
	public void identifyAvailablePayments( SavedCardsDOA sqlCrudDbObj, Context context ) {

		//initialize auth
		try {
			AuthorizePayment_Service.get_auth_Login(ClientFacade.getState().getPaymentState());
		} catch (PaymentDataNotSetException e) {
			e.printStackTrace();
		}

	}
	public void voidAuthorizeTransaction() {
		// Cancels through AuthorizePayment_Service, using the selected payment type and the saved
		// card currently held in the shared payment state.
		auth_service.cancelPayment(ClientFacade.getState().getPaymentState().getSelectedPayment(), ClientFacade.getState().getPaymentState().getSavedPayment());
	}
	
	/**
	* Uses the state of paymentState to pay for the order with ioms.
	* On any error the checkout dialog is opened.
	* @param confirmOrderInterface
	* @param iomsResponse
	* @param paymentState
	* @param activityInterface
	*/
	public void useSelectedPayment(ConfirmOrderInterface confirmOrderInterface, NewOrderResponse iomsResponse,
								PaymentState paymentState, ConfirmOrderPaymentInterface activityInterface) {

		// An exception from any branch below, including a failure to start the Mercury activity,
		// is printed and then opens the checkout dialog with the selected payment and the same
		// order response.
		try{
			switch (paymentState.getPaymentType()) {

				case UNSPECIFIED:
					confirmOrderInterface.onPaymentError("Payment not specified");
					break;

				case AUTHORIZE:

					confirmOrderInterface.toastSpinner("Placing Order", "Please wait as we process your order...");

					AuthProfileIdDOA authDoa = new AuthProfileIdDOA(activityInterface.getContext());
					try {
						authDoa.open();
						ClientFacade.getState().getPaymentState().getProfileId();
					} catch(Exception e) {
						e.printStackTrace();
					} finally {
						authDoa.close();
					}



					// With the AUTH_ONLY setting nothing is captured here and the activity
					// verifies with OrderService.AuthOnlyResponse; any other setting captures the
					// payment against the order response.
					if (ClientFacade.getState().customSettings.getAuthorizePaymentType() == AuthorizePaymentType.AUTH_ONLY) {
						activityInterface.verifyPayment(OrderService.AuthOnlyResponse);
					} else {
						auth_service.CaptureAuthorizePayment(iomsResponse, paymentState, activityInterface);
					}

					break;

				case MERCURY:

					// The Mercury service URL comes from the selected payment's values and is set
					// before the activity starts.
					BMVHCServiceSoap.setURL( paymentState.getSelectedPayment().getValues().mercury_api_url );
					// NEW marks a new Mercury card and SAVED a saved one. For a saved card the
					// token and card id are copied from its data into MercuryPayment's static
					// fields. If neither check holds, the type is left as it was.
					if (ClientFacade.getState().getPaymentState().isNewMercury()) {
						MercuryPayment.setType(MercuryPayment.NEW);

					} else if(ClientFacade.getState().getPaymentState().isSavedMercury()) {
						MercuryPayment.setType(MercuryPayment.SAVED);
						MercuryPayment.token = getSelectedSavedPayment().data.get("Mercury_Token");
						MercuryPayment.cardId = getSelectedSavedPayment().data.get("Mercury_card_id");
					}

					Intent useMercury = new Intent( activityInterface.getContext(), MercuryPayment.class);
					// The receiving activity must read these same keys: order id, tax, order total,
					// merchant id, initialize_verify_paymentpassword as the password, and the
					// order response as JSON.
					useMercury.putExtra(MercuryPayment.ORDER_ID, iomsResponse.getOrderId());
					useMercury.putExtra(MercuryPayment.ORDER_TAX, iomsResponse.getTax() );
					useMercury.putExtra(MercuryPayment.ORDER_TOTAL, iomsResponse.getOrderTotalAmount() );
					useMercury.putExtra(MercuryPayment.MERCHANT_ID, paymentState.getSelectedPayment().getValues().merchant_id);
					useMercury.putExtra(MercuryPayment.PASSWORD, paymentState.getSelectedPayment().getValues().initialize_verify_paymentpassword);
					useMercury.putExtra("iomsOrderResponse", MasterMenu.gson.toJson(iomsResponse));


					activityInterface.getContext().startActivity(useMercury);
					break;

				// Cash needs no payment step, so the order number is shown right away.
				case CASH:
					activityInterface.showOrderNumber(iomsResponse);
					break;

				// Any other type does nothing and raises no error.
				default:
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			activityInterface.openCheckoutDialog(paymentState.getSelectedPayment(), iomsResponse);
		}
	}

	
    public PaySelect_Service() {

    }
    
    /**
     * The pickup name and raw phone text are always queued. The digits-only number is stored only
     * when OrderService.contactMeWithOrderIssues is set and the text is non-empty.
     */
    public static void saveUsersPhoneNumber( PaySelectSet_interface dialog ) {
	
    	String phoneNumber = dialog.phoneNumber();
    	
		SharedPreferences.Editor editorForStoredSettings = dialog.storredSettings().edit();
		//save user
		editorForStoredSettings.putString(PaySelect_Service.getLastUsedNamePickup() , getNameForPickup());
		editorForStoredSettings.putString(PaySelect_Service.getLastUsedContactNumber(), phoneNumber);
		
		//save phone number
		if (OrderService.contactMeWithOrderIssues) {
			if (phoneNumber != null && !phoneNumber.equals("")) {
				
				//keep only the digits and save the number to storredSettings
				StringBuffer strBuff = bufferedPhoneNumber(phoneNumber);
				// If the text holds no digits the buffer is empty and Long.valueOf throws
				// NumberFormatException. More than 19 digits also throws. Either way no number is
				// stored, and the name and text above are still applied.
				try {
					usersBestContactNumber = Long.valueOf(strBuff.toString());
					editorForStoredSettings.putLong(getPrefsBestContactNumber(), usersBestContactNumber);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else {
				// A null or empty number turns the contact option off and hides the phone field,
				// so nothing is stored under the best-contact key.
				OrderService.contactMeWithOrderIssues = false;
				dialog.hidePhoneField();
			}
		} 
		// apply commits every queued put at once in the background, so it must come after all the
		// puts above.
		editorForStoredSettings.apply();
		
    }
    
    //Strips every non digit character from the phone number
    private static StringBuffer bufferedPhoneNumber(String phoneNumber) {
	    // For example "(12) 34-5" yields "12345", and text with no digits yields an empty buffer.
	    StringBuffer strBuff = new StringBuffer();
	    for (int i = 0; i < phoneNumber.length(); i++) {
	     char charictor_in_question = phoneNumber.charAt(i);
	     if (Character.isDigit(charictor_in_question)) {
	      strBuff.append(charictor_in_question);
	     }
	    }
	    return strBuff;
    }
   
    public static PaymentTypes getPayment() {
    	return ClientFacade.getState().getPaymentState().getSelectedPayment();
    }
    
     
    public static void setContactNumber(long contactNumber) {
    	usersBestContactNumber = contactNumber;
    }
    /**
     * Returns 0 both when no number was ever stored and when 0 was stored, so callers cannot tell
     * those two cases apart.
     */
    public static Long getUsersBestContactNumber() {
    	if (usersBestContactNumber != null) {
    		if (usersBestContactNumber != 0) {
    			return usersBestContactNumber;	
    		} else {
    			return Long.valueOf( 0 );
    		}
    	} else {
    		return Long.valueOf( 0 );
    	}
    }
    
   public static boolean paymentIsEqual(SavedPaymentModel payment) {
	   // Calls equals on the saved payment in the state, so a saved payment must be present.
	   return ClientFacade.getState().getPaymentState().getSavedPayment().equals(payment);
   }
   
   public static boolean currentPaymentIsSaved() {
	   // True only when the history type is USE_SAVED_PAYMENT.
	   return ClientFacade.getState().getPaymentState().getHistoryType() == PaymentState.PaymentHistoryType.USE_SAVED_PAYMENT;
   }
    
   
   
   public static boolean isSetToPlaceOrder() {
	   // True for every order state other than BUILDING_ORDER and CHECKOUT_WIZARD.
	   return (OrderService.getState() != OrderService.OrderStateEnum.BUILDING_ORDER && OrderService.getState() != OrderService.OrderStateEnum.CHECKOUT_WIZARD);
   }
   

   public static void handleSpinnerSelection( LinkedHashMap<String, SavedPaymentModel> savedCards, int position ) {
   	// Walks the cards in the map's insertion order and selects the one at position. With three
   	// cards and position 2 the third card added is chosen, and a position outside 0 to size minus
   	// 1 leaves the selection unchanged.
   	int i = 0;
   	for (SavedPaymentModel payment : savedCards.values() ) {
   		if (i == position) {
   			PaySelect_Service.setSelectedSavedPayment( payment );
   		}
   		i++;
   	}
   }
}
