/*
 * Runs a full-screen dialog where the user chooses delivery or pickup for the current order, fills
 * in address or pickup contact fields, picks an order time, and then saves and moves on in the
 * checkout wizard. preDeliverySetup first asks ReturningCheckController whether to keep or clear a
 * previously saved address, then showDeliverySetupDialog builds the dialog, creates the view
 * groups, fills them from saved settings, wires listeners and shows the delivery or pickup layout.
 * The view groups are anonymous subclasses whose callbacks route back into this class, so the time
 * picker, radio buttons, pickup and delivery views switch each other's visibility through it.
 * Order and distribution state is read from and written to ClientFacade and OrderService rather
 * than kept here. Street addresses are validated on a worker thread that reports back through the
 * DistroDialogListener methods.
 */
package biz.welrelio.ima.service.distribution.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.activities.confirmOrder.DeliverySelectionListener;
import biz.welrelio.ima.activities.shared.LoadingSpinner;
import biz.welrelio.ima.core.SmartyStreets_core;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DestrobutionTypeNotSupportedException;
import biz.welrelio.ima.service.distribution.DistributionObject;
import biz.welrelio.ima.service.distribution.DistroDialogInterface;
import biz.welrelio.ima.service.distribution.DistroDialogListener;
import biz.welrelio.ima.service.distribution.DistroDialogRequiredFieldManager;
import biz.welrelio.ima.service.distribution.DistroRadioButtonView;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.distribution.PickupFields;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.distribution.validateAddress.ValidateAddressController;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;
import biz.welrelio.ima.service.tipping.TipStatus;
import biz.welrelio.ima.utils.DialogUtils;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

@SuppressLint("DefaultLocale")
 public class DistroDialog  implements DistroDialogInterface, DistroDialogListener {
	private static final int VISIBLE = View.VISIBLE;
	private static final int GONE =  View.GONE;
	private Button editTimeBtn; //for the order time
	CheckoutWizardListener checkoutWizardListener;
	private Button saveBtn, cancelBtn;
    private DeliveryView deliveryFields;
    private DistroRadioButtonView radioButtons;
    private PickupFields pickupFields;
	/**
	 * Stays false until the time picker reports a time through updateOrderTime; while false,
	 * pressing Save with delivery selected opens the time screen instead of saving.
	 */
	private Boolean orderTimeVisited = false;
	private TextView minimumOrderError_Heavymode;
	private DateTimePickerFields orderTimeFields;
	private Dialog deliveryDialog;
    private DistroDialogRequiredFieldManager requiredFieldManager = new DistroDialogRequiredFieldManager();

	private LoadingSpinner loadingSpinner;
    private ConfirmOrderInterface confirmOrderInterface ;
    public DeliverySelectionListener  deliverySelectionListener;
    /**
     * The same object as this, handed to ValidateAddressController so its results come back into
     * this dialog.
     */
    private DistroDialogListener _view = this;

    /**
     * The spinner is built from the activity's context here, before any dialog exists, so the
     * spinner callbacks only need this constructor to have run.
     */
    public DistroDialog(ConfirmOrderInterface activity, DeliverySelectionListener _deliverySelectionListener){
		this.confirmOrderInterface = activity;
        this.loadingSpinner = new LoadingSpinner(confirmOrderInterface.getActivityContext());
		this.deliverySelectionListener = _deliverySelectionListener;
    }
 	/**
 	 * Both branches open the same dialog; startWithNewValues first clears the saved address fields
 	 * so the delivery view populates empty. Exceptions are printed and swallowed, so a failure
 	 * leaves no dialog on screen.
 	 */
 	public void preDeliverySetup(final Context context, final CheckoutWizardListener checkoutWizardListener){
        this.checkoutWizardListener = checkoutWizardListener;
        ReturnCheckListener listener = new ReturnCheckListener() {
        	@Override
			public void startWithNewValues() {
        		ClientFacade.getState().getDistroData().getAddressFields().clear();
        		try{
        			showDeliverySetupDialog(context, checkoutWizardListener);
        		}catch( Exception e){
        			e.printStackTrace();
        		}
			}
        	@Override
			public void keepOldValues() {
        		try{
        			showDeliverySetupDialog(context, checkoutWizardListener);
        		}catch( Exception e){
        			e.printStackTrace();
        		}
			}
        };
    	ReturningCheckController.checkForExistingAddress(context, listener);
    }
	/**
	 * Order matters: buildDialog and initUiComponents must run before populating fields and
	 * setting listeners, since those steps dereference the views created there. The minimum-order
	 * state is refreshed against the current subtotal before the fields are filled.
	 */
	public void showDeliverySetupDialog(final Context context, CheckoutWizardListener checkoutWizardListener) throws Exception  {
    	this.checkoutWizardListener = checkoutWizardListener;
    	buildDialog(context);
		initUiComponents(context);
		Log.d("MinimumOrderState", ClientFacade.getState().minimumOrderState.toString());
		ClientFacade.getState().minimumOrderState.updateState(OrderService.getOrderSubTotal());
    	pickupFields.populateFieldsFromSavedSettings();
    	deliveryFields.populateFieldsFromSettings();
		setEventListeners(context);
        setUpBuildingType(context);
		updateDeliveryAvailability();
		try {
			loadDistributionDetails();
		} catch (DestrobutionTypeNotSupportedException e1) {
			e1.printStackTrace();
		}
		SetDeliveryFields();

		if(orderTimeFields.timeIsValid()) // if there was an order time, place the user there when they open the dialogue again.
            editTimeBtn.performClick();

		try {
			showDeliveryOrPickupLayout();
		} catch (DestrobutionTypeNotSupportedException e1) {
			e1.printStackTrace();
		}
		deliveryDialog.show();
	}
	/**
	 * Compares the subtotal to the minimum; for example a subtotal of 8.50 against a minimum of 10
	 * shows the message with the minimum after "$" and disables and greys the Save button, while a
	 * subtotal at or above the minimum hides the message and restores a green, enabled button.
	 */
	public void enableMinimumorderError(){
        if(OrderService.getOrderSubTotal()<ClientFacade.getState().minimumOrderState.minimumOrder ){
            minimumOrderError_Heavymode.setVisibility(VISIBLE);
            minimumOrderError_Heavymode.setText("A minimum Order of $"+ClientFacade.getState().minimumOrderState.minimumOrder+" is required for delivery");
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(Color.parseColor("#C4C4C4"));
        }else{
            minimumOrderError_Heavymode.setVisibility(View.GONE);
            saveBtn.setEnabled(true);
            saveBtn.setBackgroundColor(Color.parseColor("#6DD865"));
        }
    }
    /**
     * Unlike enableMinimumorderError, this hides the message and re-enables Save without checking
     * the subtotal.
     */
    public void disableMinimumorderError(){
        minimumOrderError_Heavymode.setVisibility(GONE);
        saveBtn.setBackgroundColor(Color.parseColor("#6DD865"));
        saveBtn.setEnabled(true);
    }

	private void setUpBuildingType(Context context) {
	}
	/**
	 * Hands the current destination and the delivery view to requiredFieldManager, which the Save
	 * handler later uses for its empty-field check.
	 */
	private void SetDeliveryFields() {
		DistributionObject distroData  = ClientFacade.getState().getDistroData();
        requiredFieldManager.setDeliverDetails(distroData.getDeliveryDestination(), deliveryFields);
	}
    /**
     * Creates and sets up the full-screen delivery details dialog.
     */
    private void buildDialog(final Context context){
    	/* Create and setup Dialog. */
    	deliveryDialog = new Dialog(context, android.R.style.Theme_Holo_Light );
    	deliveryDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); // removes the title bar from the dialog
    	deliveryDialog.setContentView(R.layout.delivery_details);
    	// Both dimensions are set to MATCH_PARENT so the dialog fills the window.
    	deliveryDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    	// The back key still cancels the dialog, which fires the cancel listener set in
    	// setEventListeners, but a touch outside does not.
    	deliveryDialog.setCancelable(true);
    	deliveryDialog.setCanceledOnTouchOutside(false);

    	deliveryDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    	// The context must be a ConfirmOrder; the cast fails with a ClassCastException for any
    	// other context. Every dismissal path, including Save and Cancel, runs this refresh.
    	deliveryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				((ConfirmOrder) context).onResume();
			}
		});
    }
    
    /**
     * Updates the delivery / pickup radio buttons.
     */
    private void updateDeliveryAvailability() {
    	OrderService.setRadioButtons(radioButtons);
    }

	/**
	 * Sets listeners for the distro delivery details dialog.
	 * @param context 
	 */
	private void setEventListeners(final Context context) {
		/* Set listener for delivery save button click. */
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The check covers delivery or pickup fields depending on the current selection;
				// nothing below runs when it fails.
				boolean fieldsOK = requiredFieldManager.checkForEmptyEditTextFields(OrderService.deliverySelected(), pickupFields);

				if (fieldsOK) {
					// Delivery takes two presses: the first, with no time chosen yet, switches to
					// the time screen; after a time is chosen it saves and validates, and
					// validation decides when the dialog closes.
					if (OrderService.deliverySelected()) {
						if (!orderTimeVisited){
							showTimeDateLayout();
							hideDeliveryOrPickupLayout();
						} else {
							saveDeliverySettings();
							saveContactInformation();
							verifyDeliveryLocation(checkoutWizardListener);
						}
					}else {
						// Pickup saves at once; in heavy mode the next wizard step is the tip
						// screen if tipping is enabled and the tip is INVALID, otherwise payment
						// if not yet viewed, otherwise checkout.
						saveDeliverySettings();
						if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
							if (ClientFacade.getState().tipState.getStatus() == TipStatus.INVALID && ClientFacade.getState().tipState.getTippingEnabled())
								checkoutWizardListener.promptTipScreen();
							else if (!ClientFacade.getState().getCheckoutWizardState().isPaymentViewed())
								checkoutWizardListener.promptPaymentScreen();
							else
								checkoutWizardListener.proceedToCheckout();
						}
                        deliveryDialog.dismiss();
						// Passing true keeps the order state as it is.
						onDialogClose(true);
					}
				}
				// Runs even when the field check failed, so the minimum-order state follows the
				// current subtotal after every press.
				ClientFacade.getState().minimumOrderState.updateState(OrderService.getOrderSubTotal());
			}
            // Saves into the view group matching the checked radio button, then copies the
            // delivery address name and phone into pickup when either is null or empty, before
            // persisting the profile.
            private void saveDeliverySettings(){
                OrderService.saveDeliverySettings();
                if(radioButtons.getDelivery_radio_btn().isChecked()){
                    deliveryFields.saveDeliverySettings();
                }else{
                    pickupFields.savePickupSettings();

                }
				// use the delivery contact info as pick up info if pick up info hasn't been entered
				if(DistroService.getNameForPickup() == null || DistroService.getNameForPickup().length() == 0)
					DistroService.setNameForPickup(deliveryFields.getAddressFields().getNameText());
				if(DistroService.getPhoneForPickup() == null || DistroService.getPhoneForPickup().length() == 0)

					DistroService.setPhoneForPickup(deliveryFields.getAddressFields().getPhoneText());
				DistroService.saveProfile();

            }
		});
		/* Set listener for delivery cancel button click. */
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			// An unsaved close may return the order state to BUILDING_ORDER; if delivery details
			// were never set before, the order reverts to pickup.
			public void onClick(View v) {
				deliveryDialog.dismiss();
				onDialogClose(false);
				if(!OrderService.deliveryDetailsSetPreviously())
					OrderService.setToPickup();
				ClientFacade.getState().minimumOrderState.updateState(OrderService.getOrderSubTotal());
			}
		});
		/* set listener for back and cancel button keypress */
		deliveryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Back-key path: same as Cancel, but also moves the radio buttons to pickup when
			// delivery details were never set.
			public void onCancel(DialogInterface dialog) {
				deliveryDialog.dismiss();
				onDialogClose(false);
				if(!OrderService.deliveryDetailsSetPreviously()){
					OrderService.setToPickup();
					AnimationUtils.loadAnimation(context, R.anim.push_from_right_in);
					try {
						radioButtons.setToPickup();
					} catch (DestrobutionTypeNotSupportedException e) {
						e.printStackTrace();
					}
				}
				ClientFacade.getState().minimumOrderState.updateState(OrderService.getOrderSubTotal());
			}
		});

		
		/* Listener for edit time button click */
		editTimeBtn.setOnClickListener(new View.OnClickListener() {
			// Switches to the time picker from either layout.
			public void onClick(View v) {
				showTimeDateLayout();
				hideDeliveryOrPickupLayout();
			}
		});


	}
	// Saves the contact information of the selected delivery destination
	protected void saveContactInformation(){
    	DistributionObject deliveryDestination = ClientFacade.getState().getDistroData();
	    	if (deliveryDestination.isStreetAddress())
                OrderService.saveContactInformation(deliveryFields.getAddressFields().getNameText(), deliveryFields.getAddressFields().getPhoneText());
			else if(deliveryDestination.isArenaSeat() )
                OrderService.saveContactInformation(deliveryFields.getArenaFields().getArenaNameText(), deliveryFields.getArenaFields().getArenaPhoneText());
			else
                OrderService.saveContactInformation(deliveryFields.getFreeFormFields().getFreeFormName().getText().toString(), deliveryFields.getFreeFormFields().getFreeFormPhone().getText().toString());
	}
	/**
	 * Validates Address
	 * @param checkoutWizardListener
	 */
	protected void verifyDeliveryLocation(final CheckoutWizardListener checkoutWizardListener){
		DistributionObject deliveryDestination = ClientFacade.getState().getDistroData();
		if(deliveryDestination.isStreetAddress()){
			ThreadPoolUtils.post(new Runnable() {

				public void run() {
					ValidateAddressController.validate(ClientFacade.getState().getDistroData().getAddressFields(),  _view, checkoutWizardListener);
				}
			});

		}else{
			_view.dismissSpinner();
            if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
				_view.dismissDialog();
				if(ClientFacade.getState().tipState.getStatus() == TipStatus.INVALID && ClientFacade.getState().tipState.getTippingEnabled())
					checkoutWizardListener.promptTipScreen();
				else if (!ClientFacade.getState().getCheckoutWizardState().isPaymentViewed())
					checkoutWizardListener.promptPaymentScreen();
				else
					checkoutWizardListener.proceedToCheckout();
			} else {
            	_view.dismissDialog();
			}
		}
	}
	/**
	 * Only an unsaved close during VERIFYING_DISTRIBUTION changes the order state; saved closes
	 * and other states are left alone.
	 */
	protected void onDialogClose(boolean saved) {
		
		/* If delivery details were not saved and order state is VERIFYING_DISTRIBUTION,
		 * move app OrderStateEnum to state BUILDING_ORDER. */
		if (!saved && OrderService.getState() == OrderService.OrderStateEnum.VERIFYING_DISTRIBUTION) {
			OrderService.setState(OrderService.OrderStateEnum.BUILDING_ORDER);
		}
	}

	/**
	 * button listener function for when user needs to change the date time
	 * for either delivery or pickup
	 */
	protected void hideDeliveryOrPickupLayout(){
		// Hides only the group for the current selection; the radio buttons and Save and Cancel
		// are handled by showTimeDateLayout.
		if (OrderService.deliverySelected()) {
			deliveryFields.hideDeliveryFields();
		}
		else {
			hidePickupFields();

		}
	}

	/**
	 * Save and Cancel are hidden, so the time picker's own callbacks (hideTimeSettings,
	 * showDeliveryOrPickup) are the way back to the main layout.
	 */
	protected void showTimeDateLayout() {
		orderTimeFields.showFields();
		radioButtons.hideViews();
		saveBtn.setVisibility(GONE);
		cancelBtn.setVisibility(GONE);
	}

	protected void hidePickupFields(){
		pickupFields.hideAllViews();
	}


	protected void showPickupFields(){
		pickupFields.showAllFields();
	}

	/**
	 * Handles the transition from time date settings to either pickup or delivery settings
	 */

	protected void hideDateTimeView(){
		orderTimeFields.hideOrderFields();
		saveBtn.setVisibility(VISIBLE);
		cancelBtn.setVisibility(VISIBLE);
		radioButtons.showFields();
		OrderService.setRadioButtons(radioButtons);
		if (OrderService.deliverySelected()) {
			deliveryFields.showDeliveryFields();
		}
		else {
			pickupFields.showAllFields();
		}
	}

	/**
	 * Initializes the dialog's views and field groups.
	 */
	private void initUiComponents(Context context){
		/* Initialize fields from dialog. */
        editTimeBtn = (Button) deliveryDialog.findViewById(R.id.distro_editTime);
		minimumOrderError_Heavymode  = (TextView)deliveryDialog.findViewById(R.id.minimumOrderError_HeavyMode);

		/* data and time fields */
		orderTimeFields = new DateTimePickerFields(deliveryDialog, context) {
			@Override
			protected void showDeliveryOrPickup() {
				try {
					showDeliveryOrPickupLayout();
				} catch (DestrobutionTypeNotSupportedException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void hideTimeSettings() {
				hideDateTimeSettings();
				OrderService.notifyDataSetChanged();
			}

			@Override
			protected void updateOrderTime(String pickupTimeForDisplay) {
				// Breaks the line after the AM/PM marker, so "12:30 PM Fri" is shown as "12:30 PM"
				// and "Fri" on two lines; setting orderTimeVisited lets the next Save proceed.
				confirmOrderInterface.setOrderTime(pickupTimeForDisplay.replace("M ", "M\n"));
				orderTimeVisited = true;
			}
		};

		/* Initialize save / cancel buttons */
		saveBtn = (Button) deliveryDialog.findViewById(R.id.distro_save);
		cancelBtn = (Button) deliveryDialog.findViewById(R.id.distro_cancel);
		// In heavy mode Save reads "Checkout" only when the tip is VALID and payment was already
		// viewed, otherwise "Next", and Cancel reads "Back".
		if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
			if(ClientFacade.getState().getTipState().getStatus() == TipStatus.VALID && ClientFacade.getState().getCheckoutWizardState().isPaymentViewed()){
				saveBtn.setText("Checkout");
			}else{
				saveBtn.setText("Next");
			}
			cancelBtn.setText("Back");

			saveBtn.setBackgroundColor(Color.parseColor("#6DD865"));
			cancelBtn.setBackgroundColor(Color.parseColor("#6DD865"));
			saveBtn.setTextColor(Color.parseColor("#ffffff"));
			cancelBtn.setTextColor(Color.parseColor("#ffffff"));
		}
		/* Initialize pickup fields. */
		pickupFields = new PickupFields(deliveryDialog) {

			@Override
			protected void showPickup() {
				showPickupFields();
			}

			@Override
			protected void hideDelivery() {
				deliveryFields.hideDeliveryFields();
			}
		};
		
		/* Initialize delivery fields. */
        deliveryFields = new DeliveryView(deliveryDialog, context, this) {

			@Override
			protected void uspsTaxLogic() {

			}

			@Override
			protected void dismissDialog() {
				DistroDialog.this.deliveryDialog.dismiss();
			}

			@Override
			protected void hidePickup() {
				pickupFields.hideAllViews();
			}
			@Override
			protected void useSetLocation(DeliveryAddressModel value) {
				populateValues(value);
				DistroDialog.this.disableSaveBtn();
			}
		};
		// Selecting one option shows its group and hides the other; updateValidity re-registers
		// the buttons with OrderService.
		radioButtons = new DistroRadioButtonView(deliveryDialog, deliverySelectionListener) {
			@Override
			protected void updateValidity() {
				OrderService.setRadioButtons(radioButtons);
			}

			@Override
			protected void showPickup() {
				showPickupFields();
				deliveryFields.hideDeliveryFields();
			}

			@Override
			protected void showDelivery() {
				deliveryFields.showDeliveryFields();
				pickupFields.hideAllViews();
			}

			@Override
			protected void hideTimeView() {
				hideDateTimeView();
			}

			@Override
			protected void hidePickup(boolean calledFromUi) {
				hidePickupFields();
			}

			@Override
			protected void hideDelivery(boolean calledFromUi) {
				deliveryFields.hideDeliveryFields();
			}


		};



	}


	/**
	 * Moves the radio buttons to delivery when it is selected, disables the delivery option when
	 * OrderService reports it unavailable, and then resets the time view.
	 */
	private void loadDistributionDetails() throws DestrobutionTypeNotSupportedException {
		deliveryFields.populateFieldsFromSettings();
		if (OrderService.deliverySelected()) {
			radioButtons.setToDelivery();
		}

		if (OrderService.deliveryIsDisabled()) {
			radioButtons.disableDelivery();
		}
		hideDateTimeView(); // just incase theres any residue
	}
	/**
	 * Completes hideDateTimeView by hiding the unselected group as well, so exactly one of the
	 * delivery and pickup groups stays visible.
	 */
	protected void hideDateTimeSettings(){
        hideDateTimeView();
        /* Show delivery details if delivery is selected. */
        if (OrderService.deliverySelected()) {
            deliveryFields.showDeliveryFields();
            hidePickupFields();
        }
        /* Otherwise show pickup fields */
        else {
            showPickupFields();
            deliveryFields.hideDeliveryFields();
        }
	}
	/**
	 * Syncs the radio buttons to OrderService's selection before showing the matching fields, then
	 * leaves the time screen.
	 */
	protected void showDeliveryOrPickupLayout() throws DestrobutionTypeNotSupportedException {
        /* Show delivery or pickup fields. */
        if (OrderService.deliverySelected()) {
            radioButtons.setToDelivery();
            deliveryFields.showDeliveryFields();
            hidePickupFields();
        }
        else {
            radioButtons.setToPickup();
            deliveryFields.hideDeliveryFields();
            showPickupFields();
        }
		hideDateTimeSettings();
	}

	/**
	 * Static, so callers can read the summary from shared state without a dialog instance.
	 */
	public static String createSummarizedAddress(){
		return ClientFacade.getState().getDistroData().getSumerizedAddress();

	}

	/**
	 * Changes the text colour, whereas the minimum-order methods change the background colour;
	 * both set the enabled flag.
	 */
	public void disableSaveBtn()
	{
		saveBtn.setEnabled(false);
		saveBtn.setTextColor(Color.parseColor("#C4C4C4"));

	}

	public void enableSaveBtn()
	{
		saveBtn.setEnabled(true);
		saveBtn.setTextColor(Color.parseColor("#2aadd4"));
	}

	/**
	 * Delegates to DialogUtils with the current dialog, which is unset until
	 * showDeliverySetupDialog has run.
	 */
	public boolean isShowing(){
		return DialogUtils.isShowing(deliveryDialog);
	}

	@Override
	public void onDeliveryNotSupported(String message) {
		deliveryFields.showDeliveryOutOfRange();

	}

	@Override
	public void showDeliveryOutOfRange() {
		deliveryFields.showDeliveryOutOfRange();
	}

	@Override
	public void clearErrorMessage() {
		deliveryFields.clearErrorMessage();
	}

	@Override
	public void setTextToAddresFields(SmartyStreets_core zipCore) {
		deliveryFields.setTextToAddresFields(zipCore);
	}

	@Override
	public void dismissDialog() {
		deliveryDialog.dismiss();
	}

	@Override
	public void showAddressDoesNotExistError() {
		deliveryFields.showAddressDoesNotExistError();
	}

	@Override
	public void dismissSpinner() {
		// Posted through UiThreadGuard because validation calls this from a worker thread, and the
		// spinner must be touched on the UI thread.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if(loadingSpinner!=null)
                    loadingSpinner.dismiss();
			}
		};
		UiThreadGuard.post(task);
	}

	@Override
	public void promptSpinner() {
		// Unlike dismissSpinner, this does not null-check the spinner; the constructor guarantees
		// it is set.
		Runnable task = new Runnable() {
			@Override
			public void run() {
                loadingSpinner.toastSpinner("Validating Address", "Please Wait as your Delivery Address is Validated");
			}
		};
		UiThreadGuard.post(task);
	}

	@Override
	public Context getContext() {
		return saveBtn.getContext();
	}
 }
