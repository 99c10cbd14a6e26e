/*
 * Static helpers for the payment-selection dialog. refreshUI and setVisabilityOfNewSavedButtons
 * change shared static views to match PaymentState, so those fields must reference inflated views
 * before either is called. buildDialog makes a full-width dialog that the user cannot cancel,
 * which resumes the ConfirmOrder screen when it is dismissed or cancelled.
 */
package biz.welrelio.ima.service.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.DistroPayment_Interface;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.ima.utils.DialogUtils;

import java.util.ArrayList;

public class PaySelect_Dialog {
	//intents
	public final static int SET_DEFAULT_PAYMENT = 1;
	/**
	 * One card spinner per gateway; refreshUI shows at most one of them.
	 */
	public static Spinner selectCardSpinner_auth, selectCardSpinner_mercury;
	private static LinearLayout payment_method_card_types;
	private static LinearLayout paymentSpinnerLayout;
	private static RadioButton new_btn, saved_btn;
	public static ArrayList<RadioButton> savedAndNewButton = new ArrayList<RadioButton>();
	static EditText phoneNumberET;
	private EditText userNameET;
	public Context context;
	public static DistroPayment_Interface paymentSelectorInterface;
	private Dialog paySelectDialog;
	private String errorDetails;

	public static final String LAST_USED_PAYMENT_TYPE_KEY = "key for last saved payment";
	public static final String LAST_USED_PAYMENT_ID_KEY = "key for id of payment last used";

	public static String authPaymentId;
	static SavedCardsDOA sqlCrudDbObj;
	SharedPreferences storedSettings;


	/**
	 * Only the context and settings are kept.
	 */
	public PaySelect_Dialog(Context context, SharedPreferences settingsFromConfirmOrder, SavedCardsDOA sqlCrudDbObj) {
		this.context = context;
		this.storedSettings = settingsFromConfirmOrder;
	}

	/**
	 * Example: USE_SAVED_PAYMENT with MERCURY unchecks the new button, shows the spinner layout
	 * and shows only the Mercury spinner; CASH hides both spinners.
	 */
	public static void refreshUI(PaymentState paymentState) {
		// show the saved payments only when a saved payment is used
		switch (paymentState.getHistoryType()) {
		case USE_NEW_PAYMENT:
			// Only the opposite button is unchecked here.
			saved_btn.setChecked(false);
			paymentSpinnerLayout.setVisibility(View.GONE);
			break;
		case USE_SAVED_PAYMENT:
			new_btn.setChecked(false);
			paymentSpinnerLayout.setVisibility(View.VISIBLE);
			break;
		}

		// update selected PaymentType
		switch (paymentState.getPaymentType()) {
		case AUTHORIZE:
			selectCardSpinner_auth.setVisibility(View.VISIBLE);
			selectCardSpinner_mercury.setVisibility(View.GONE);
			break;
		case MERCURY:
			selectCardSpinner_auth.setVisibility(View.GONE);
			selectCardSpinner_mercury.setVisibility(View.VISIBLE);
			break;
		case CASH:
			selectCardSpinner_auth.setVisibility(View.GONE);
			selectCardSpinner_mercury.setVisibility(View.GONE);
			break;
		}
	}


	/**
	 * The context must be a ConfirmOrder, because both listeners cast it when the dialog closes.
	 */
	public static Dialog buildDialog(final Context context, Integer layout) {
		//Initialize dialog to mine and set the content to my view
		Dialog checkoutDialog = new Dialog(context);
		checkoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		checkoutDialog.setContentView(layout);
		// Set after the content view so the full width applies to the inflated layout.
		checkoutDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Back presses and outside touches cannot close it, so it closes only through calls from
		// code.
		checkoutDialog.setCancelable(false);
		checkoutDialog.setCanceledOnTouchOutside(false);

		checkoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				((ConfirmOrder) context).onResume();
			}
		});
		checkoutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				((ConfirmOrder) context).onResume();
			}});

		return checkoutDialog;
	}





	/**
	 * Shows or hides the new and saved choices together.
	 */
	public static void setVisabilityOfNewSavedButtons(boolean visibleState_Bool){
		if(visibleState_Bool){
			new_btn.setVisibility(View.VISIBLE);
			saved_btn.setVisibility(View.VISIBLE);
		}else{
			new_btn.setVisibility(View.GONE);
			saved_btn.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return DialogUtils.isShowing(paySelectDialog);
	}
}
