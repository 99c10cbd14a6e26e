package biz.welrelio.ima.service.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.iqos_swipe.R;

import java.util.Calendar;

/**
 * Responsible for defining and closing a dialog box based on data from a card chosen 
 * to update a new payment to an existing IOMS order. It manages the auth.net form data. 
 */
public class PaymentDetails_Dialog {
	public static PayDetails_Interface interfaceWithActivity;
	private static AuthPayInterface authInterface;
	
	//Fields in the payment screen. 
	public static EditText nameOnCard;
	private static EditText billingZip;
	private static EditText cardNumber;
	public static String valueOfYear = "";
	private static EditText cardCvv;
	private static EditText cardNickName;
	
	private SharedPreferences storedSettings; 
	private static SavedCardsDOA sqlCrudDbObj;
	
	//other
	private Context context;
	private String valueOfMonth;
	private static final int AUTHORIZE_PAYMENT = 1;
	protected static final String PROFILE_ID = "profileIdForPayment";
	private final String[] monthsArray = { "01","02","03","04","05",
								"06","07","08","09","10","11","12"};
	private AuthorizePayment_Service auth_service = new AuthorizePayment_Service();
	public boolean isClosed = true;
	
	public PaymentDetails_Dialog( Context context, SharedPreferences settingsFromConfirmOrder ) throws PaymentDataNotSetException {
		this.context = context;
		
		this.storedSettings = settingsFromConfirmOrder;
		
		// The same SavedCardsDOA is also stored in PaySelect_Dialog's static field, so both
		// classes share one database object. Constructing another dialog replaces it for both.
		sqlCrudDbObj = PaySelect_Dialog.sqlCrudDbObj = new SavedCardsDOA( context );	
	}
	
	
	
	/**
	 * Handles configuring the AuthNet year spinner on the payment dialog. 
	 * @param checkoutDialog
	 * @param yearsArray
	 * @param context
	 * @param tvSelectCard
	 * @return returns the configured year spinner. 
	 */
	public Spinner configureYearSpinner(final Dialog checkoutDialog, final String[] yearsArray, final Context context, final TextView tvSelectCard) {
		final Spinner yearSpinner = (Spinner) checkoutDialog.findViewById(R.id.spinnerExpYear_CheckoutCard);
		
    	final ArrayAdapter<String> adapterForYears = new ArrayAdapter<String>(checkoutDialog.getContext(), android.R.layout.simple_spinner_item, yearsArray);
    	yearSpinner.setAdapter(adapterForYears);
		
		//preselect the current year
        String currentYearStr = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
        int sizeYearsArray = yearsArray.length;
        for(int i=0 ; i < sizeYearsArray ; i++) {
        	if(yearsArray[i].equals(currentYearStr)){
        		yearSpinner.setSelection(i);    		
        		break;
        	}
        }
    	
    	yearSpinner.setOnTouchListener( new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// TODO don't allow edit text to retain focus. 
	    		InputMethodManager imm = (InputMethodManager) context
	    	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    		// Hides the keyboard when the spinner is touched. Returning false lets the spinner
	    		// still handle the touch and open.
	    		imm.hideSoftInputFromWindow(tvSelectCard.getWindowToken(), 0);
				return false;
			}});
    	
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// valueOfYear is static, so the last selection carries across dialog instances. It
				// stays "" until the spinner reports a selection.
				valueOfYear = yearSpinner.getSelectedItem().toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
		return yearSpinner;
	}
    
    /**
     * Checks for a valid card, by determining whether the number's length is 16 characters.
     * @param cardNumber
     * @return true if the card number has 16 characters
     */
    public boolean ValidateCardLength(String cardNumber) {
        // Only the length is checked, and it must be exactly 16. There is no digit or checksum
        // test, so 15 or 19 digits fail and 16 characters of any kind pass.
        if (cardNumber.length() == 16)
                return true;
        return false;
    }
    
    /**
     * Validate for empty Card Holder name and card number text fields
     * @param cardHolderName
     * @param cardNumberStr
     * @return boolean
     */
    public boolean ValidateEmptyPayment(String cardHolderName, String cardNumberStr) {
        // Only the exact empty string counts as empty, so whitespace passes. A null argument
        // throws.
        boolean validate = true;
        if (cardHolderName.equals(""))
                validate = false;
        else if (cardNumberStr.equals(""))
                validate = false;
        return validate;
}
    
    
    public static void showOrderNumberScreen( Intent OrderNumberActivity, Context context, 
    				Bundle orderedItems, NewOrderResponse iomsOrderResponse ) {
		// The order database is updated and the last used payment saved before the OrderNumber
		// screen starts. The Intent argument is replaced, not used.
		OrderService.updateDb(context, iomsOrderResponse.orderId, MasterMenu.location );

		//save as last used payment 
		ClientFacade.getState().getPaymentState().saveLastUsedPayment(context);
		
		//SEND THROUGH INTENT
		OrderNumberActivity = new Intent(context, OrderNumber.class);
		
		// Bundle.getInt gives 0 when "orderNumber" is absent.
		OrderNumberActivity.putExtra( "orderedItems", orderedItems.getInt("orderNumber") );
		OrderNumberActivity.putExtra( "DeliveryTime", iomsOrderResponse.getRequestedDateTime() );
		OrderNumberActivity.putExtra( "DistroType", iomsOrderResponse.distributionType );
		context.startActivity(OrderNumberActivity);
	}
    
    
    /**
     * Refunds authorize order. 
     */
    public void refundPayment() {
    	// Uses the Authorize payment type reported by IOMS, not the selected payment that
    	// voidAuthorizeTransaction uses. Only an Authorize payment has an authorization to void.
    	if (ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.AUTHORIZE)
    		auth_service.cancelPayment(ClientFacade.getState().getPaymentState().getPaymentTypes().getAuthorizePaymentTypeFromIOMS(),
    								ClientFacade.getState().getPaymentState().getSavedPayment()
    							    );
    }

}
