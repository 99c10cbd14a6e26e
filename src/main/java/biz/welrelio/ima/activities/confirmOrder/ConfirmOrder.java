/*
 * Drives the order confirmation screen: it shows the cart with subtotal, tax, tip, delivery fee
 * and grand total, and offers buttons for order type, payment, tip and checkout. onCreate
 * registers the activity in several static service hooks, builds the views and computes the first
 * totals. onResume reinstalls the per-visit hooks and refreshes the totals from the shared
 * ClientFacade state. The checkout button hands control to the checkout wizard, whose prompt
 * callbacks click the same buttons a user would, and proceedToCheckout passes the order to
 * OrderService. OrderService then reports timeouts, errors, reschedules, aborts and rejections
 * back here, and most of these reset the order state or the transaction id. Many view fields and
 * the spinner are static, so every instance shares them.
 */
package biz.welrelio.ima.activities.confirmOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.activities.mainMenu.RedShiftUnIntelligibleDialog;
import biz.welrelio.ima.activities.modifyItem.EditItemInterface;
import biz.welrelio.ima.activities.modifyItem.ModifyItem;
import biz.welrelio.ima.activities.modifyItem.ModifyItemFromMenu;
import biz.welrelio.ima.activities.redShift.RedShiftRecordInterface;
import biz.welrelio.ima.activities.shared.ExitActivityButton;
import biz.welrelio.ima.activities.shared.LoadingSpinner;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.RedShiftModifyListener;
import biz.welrelio.ima.service.clientFacade.RedShiftOrderListener;
import biz.welrelio.ima.service.clientFacade.VoiceModifyFacade;
import biz.welrelio.ima.service.clientFacade.VoiceOrderFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.clientFacade.state.ViewState;
import biz.welrelio.ima.service.customBuild.TipModeEnum;
import biz.welrelio.ima.service.distribution.DistroOrderSummaryInterface;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.distribution.view.DistroDialog;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.MasterMenuActivityInterface;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.OrderServiceListener;
import biz.welrelio.ima.service.order.Tax;
import biz.welrelio.ima.service.order.TaxListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardController;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;
import biz.welrelio.ima.service.payment.AvailablePaymentData;
import biz.welrelio.ima.service.payment.ConfirmOrderPaymentInterface;
import biz.welrelio.ima.service.payment.PaySelect_Dialog;
import biz.welrelio.ima.service.payment.PaySelect_Service;
import biz.welrelio.ima.service.payment.PaymentDataNotSetException;
import biz.welrelio.ima.service.payment.PaymentDetails_Dialog;
import biz.welrelio.ima.service.payment.PaymentResponseObject;
import biz.welrelio.ima.service.payment.PaymentToOrder_interface;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.ima.utils.DisplayMessage;
import biz.welrelio.ima.view.ConfirmOrderPaymentView;
import biz.welrelio.ima.view.PaymentSettingsView;
import biz.welrelio.ima.view.confirm_order.CoffeeShopTipView;
import biz.welrelio.ima.view.confirm_order.SimpleTipView;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;
import biz.welrelio.iqos_swipe.R;

import java.util.List;

/**
 * Serves as the callback target for the tax, voice, order service, checkout wizard, payment,
 * distribution and tipping interfaces at once, so each service reaches this screen through
 * whichever interface reference it was handed.
 */
public class ConfirmOrder extends FragmentActivity implements ConfirmOrderInterface, TaxListener, RedShiftModifyListener, RedShiftOrderListener, OrderServiceListener, CheckoutWizardListener, HostActivity, ConfirmOrderPaymentInterface, ConfirmOrderPaymentView, ConfirmOrderDistributionInterface, ConfirmOrderTipping,PaymentToOrder_interface, DistroOrderSummaryInterface{
    
    private TextView deliveryFeeTV;
    /**
     * Static and rebuilt by each initUIComponents call, so removeItemManager and displayEmptyOrder
     * act on the list of the most recently created screen.
     */
    private static OrderCartList orderCartList;
    /**
     * Opened in onCreate and handed out again through the master menu interface's
     * getStoredSettings.
     */
    public static SharedPreferences storedSettings;
    public Boolean hasProfile;
    private DistroDialog distributionDialog;
    private PaySelect_Dialog paySelectDialog;
    protected PaymentSettingsView paymentFragment = new PaymentSettingsView();
    private  static ExitActivityButton exitButton;
    private  static Button checkOutBtn;
    private  static Button payment_settings_btn;
    /**
     * Created lazily by getSpinner or afresh by resetSpinner; promptSpinner, toastSpinner,
     * dismissSpinner and several order callbacks dereference it with no null check, so one of
     * those creators must have run first.
     */
    public  static LoadingSpinner spinner;
    private static AlertDialog.Builder alertDialogBuilder;
    private static final DialogInterface.OnClickListener DO_NOTHING = null;
    /**
     * Static and created at most once, in onCreate, and only when voice is enabled; startRecording
     * depends on it being set.
     */
    protected static RedShiftActivity recorder;
    public static PaymentDetails_Dialog payDetails_dialog;
    private Intent orderNumberIntent;
    /**
     * Set to the activity in onCreate; static helpers such as getSpinner and the master menu
     * interface read it.
     */
    private static Context context;
    private TextView paymentTypeTV;
    private static Button distroSetupBtn;
    private TextView paymentSubTypeTV;
    private TextView distroSubTypeTV;
    private TextView yourOrderIsEmptyTextView;
    private TextView orderSubtotal;
    /**
     * Public static and rebuilt on every onCreate around the model OrderService holds, so the
     * checkout button always drives the latest controller.
     */
    public static CheckoutWizardController wizard;
    private TextView orderTypeTV;
    /**
     * Holds this activity typed as the interface, so anonymous listeners can pass it to dialogs
     * without a qualified this.
     */
    CheckoutWizardListener checkoutWizardListener;
    private static Button addTipBtn;
    private TextView orderTotalTax;
    private TextView ordertotalTip;
    private TextView tipPercentView;
    private TextView orderTotal_confOrder;
    private TextView minOrderError;
    private TextView minTipError;
    private LinearLayout tipViewLayout;
    private View borderView;
    ConfirmOrderTipping confirmOrderTippinglistener;
    /**
     * Supplies the screen-specific hooks for item removal: after a removal the totals are
     * recomputed, and an empty order switches the list and the empty message on. The removal
     * status callback is deliberately left empty.
     */
    private RemoveItemManager removeItemManager = new RemoveItemManager() {
        @Override
        protected void updateTotalUI(){
            updateOrderTotalUI();
        }
        @Override
        public void onItemRemovedStatus(boolean removedCompleted){
        }

        @Override
        protected void displayEmptyOrder() {
            orderCartList.showEmpty();
            yourOrderIsEmptyTextView.setVisibility(View.VISIBLE);
        }
    };

    public static Boolean paymentTypeIsSaved = false;
    /**
     * Gives anonymous inner classes a reference to the activity where a plain this would mean the
     * inner class.
     */
    private ConfirmOrder activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new screen starts in the BUILDING_ORDER checkout state, before any wizard step
        // runs.
        ClientFacade.getState().setOrderCheckoutstate(OrderService.OrderStateEnum.BUILDING_ORDER);

        // CheckoutWizardController.listener is static, so the last created ConfirmOrder receives
        // all wizard callbacks.
        wizard = new CheckoutWizardController(OrderService.getCheckoutWizardModel());
        CheckoutWizardController.listener = this;
        checkoutWizardListener = this;
        confirmOrderTippinglistener = this;

        // Registers for tax updates, which arrive through onTaxChange.
        Tax.setActivityListener(this);

        // The layout must be inflated before initUIComponents looks up views, and
        // updateOrderTotalUI writes to those views.
        setContentView(R.layout.confirm_order);
        context = this;
        if (recorder == null && MasterMenu.isVoiceEnabled()) {
            recorder = new RedShiftActivity();
        }
        storedSettings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        SavedCardsDOA sqlCrudDbObj = new SavedCardsDOA(context);

        // Both payment dialogs share the private preferences file; the selection dialog also gets
        // the saved card store.
        paySelectDialog = new PaySelect_Dialog(context, storedSettings, sqlCrudDbObj);

        try {
            // If the constructor throws PaymentDataNotSetException the static field keeps its
            // earlier value, null on first use, and onOrderAborted later calls refundPayment on
            // it.
            payDetails_dialog = new PaymentDetails_Dialog(context, storedSettings);
        } catch (PaymentDataNotSetException e) {
            e.printStackTrace();
        }

        // The fixed key "Confirm Order" means a newer instance replaces an older one in both maps.
        OrderService.orderServiceListeners.put("Confirm Order", this);
        VoiceModifyFacade.modifyListenerList.put("Confirm Order", this);
        VoiceOrderFacade.listener = this;
        // Views must exist before the totals are written into them.
        initUIComponents();
        updateOrderTotalUI();
        // Created after the first totals, so the delivery callback's parse of orderSubtotal sees a
        // written value.
        distributionDialog = new DistroDialog(activity, new DeliverySelectionListener() {
            @Override
            public void deliveryFieldSelected() {
                Log.d("Test", "Delivery Selected");
                // Reads the subtotal back from the text set by updateOrderTotalUI; this only
                // parses while that text is a plain number, for example "12.50" becomes 12.5,
                // otherwise Double.parseDouble throws NumberFormatException.
                ClientFacade.getState().minimumOrderState.updateState( Double.parseDouble(orderSubtotal.getText().toString()));
                MinimumOrderViewController.updateByState(orderSubtotal,checkOutBtn,minOrderError);

                // In HEAVYMODE the distribution dialog shows its own minimum order error; choosing
                // pickup clears it again.
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE){
                    distributionDialog.enableMinimumorderError();
                }
            }

            @Override
            public void pickupFieldSelected() {
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE){
                    distributionDialog.disableMinimumorderError();
                }
            }
        });
    // Runs last so the empty state overrides whatever the first list update showed.
    doThisIfOrderIsEmpty();
    }

    private static void checkForRequiredOptions() {
        OrderService.checkOrderForRequired();
    }
    /**
     * Recomputes and redraws all order figures: setTotalAmount runs first so getGrandTotal returns
     * a fresh total, then the fee and subtotal views, the item list and required option check
     * follow. Tip views are managed only in LIGHT_MODE; other modes just hide the tip error. Both
     * controllers receive checkOutBtn, and the minimum order check runs last.
     */
    public void updateOrderTotalUI(){
        Log.i("Confirm Order", "update total ui");
        OrderService.setTotalAmount();
        orderTotal_confOrder.setText(DecimalFormatter.format(OrderService.getGrandTotal().doubleValue()));
        ordertotalTip.setText(DecimalFormatter.format(ClientFacade.getState().tipState.getValue()));
        deliveryFeeTV.setText(ClientFacade.getState().getDeliveryFee().getDelivery_fee_string());
        orderSubtotal.setText(DecimalFormatter.format(OrderService.getOrderSubTotal()));

        OrderService.notifyDataSetChanged();
        checkForRequiredOptions();
        orderCartList.update();
        if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE){
            TipViewController.updateByState(addTipBtn,checkOutBtn,ordertotalTip,minTipError,tipPercentView);
        }else{
            minTipError.setVisibility(View.GONE);
        }

        MinimumOrderViewController.updateByState(orderSubtotal,checkOutBtn,minOrderError);
    }

    public void initUIComponents() {
        orderTotalTax = (TextView) findViewById(R.id.tax_confirmOrder_TV);
        // A new list is bound to the summary container on every call.
        orderCartList = new OrderCartList(this, R.id.orderSummaryToConfirm);

        checkOutBtn = (Button) findViewById(R.id.btnPlaceOrder);
        payment_settings_btn = (Button) findViewById(R.id.order_payment_options_btn);
        paymentTypeTV = (TextView) findViewById(R.id.conf_paymentTypeTitle);
        paymentSubTypeTV = (TextView) findViewById(R.id.conf_paymentType);
        distroSetupBtn = (Button) findViewById(R.id.conf_order_delivery);
        orderTypeTV = (TextView) findViewById(R.id.conf_distro);
        distroSubTypeTV = (TextView) findViewById(R.id.conf_distroSummary);
        addTipBtn = (Button) findViewById(R.id.conf_addTip_btn);
        orderTotal_confOrder = (TextView) findViewById(R.id.total_confirmOrder_TV);
        yourOrderIsEmptyTextView = (TextView) findViewById(R.id.yourOrderIsEmptyTextView);
        ordertotalTip = (TextView) findViewById(R.id.tip_confirmOrder_TV);
        deliveryFeeTV = (TextView) findViewById(R.id.conf_deliveryFee);
        orderSubtotal = (TextView) findViewById(R.id.confOrd_subTotal);
        tipPercentView = (TextView) findViewById(R.id.conf_tipPercent);
        minOrderError = (TextView) findViewById(R.id.confMinOrderError);
        minTipError = (TextView) findViewById(R.id.confTipError);
        tipViewLayout = (LinearLayout) findViewById(R.id.conf_TipViewLayout);
        borderView = findViewById(R.id.View01);

        // Checked once per creation: enabling tipping later does not bring the hidden tip row back
        // until the screen is rebuilt.
        if (!ClientFacade.getState().tipState.getTippingEnabled()){
            tipViewLayout.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
        }

        exitButton = new ExitActivityButton((ImageButton) findViewById(R.id.order_Screen_ExitBtn),getResources());
        View.OnClickListener exitListener = new View.OnClickListener() {
            public void onClick(View v){
                finish();
            }
        };

        exitButton.setClickListoner(exitListener);

        // Cash already chosen on a viewed payment step takes precedence and shows the cash notice
        // in place of a tip picker. Otherwise the tip mode setting picks the coffee shop or simple
        // tip view, and any other mode opens nothing. In every case the tip step is marked viewed.
        addTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClientFacade.getState().getCheckoutWizardState().isPaymentViewed() && ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.CASH) {
                    showCashTipUpdateDialog();
                } else if (ClientFacade.getState().customSettings.getmTipModeEnumSetting() == TipModeEnum.COFFEE_SHOP_TIP){
                    new CoffeeShopTipView().showTip(ClientFacade.getState().tipState,context);
                }else if(ClientFacade.getState().customSettings.getmTipModeEnumSetting() == TipModeEnum.SIMPLE_TIP){
                    new SimpleTipView().showTip(ClientFacade.getState().tipState,context,checkoutWizardListener,confirmOrderTippinglistener);
                }
                OrderService.getCheckoutWizardModel().setTipViewed(true);
            }
        });

        paymentBtnClickListener();
        checkoutBtnClickListener();
        distroSetupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks are ignored while the dialog is already open, which also covers
                // openDistroDialog and promptOrderType.
                if (!distributionDialog.isShowing()) {
                    Log.d("ClientFacadeBefore", ClientFacade.getState().toString());


                    // A delivery order whose address is not yet confirmed goes through
                    // preDeliverySetup; every other case opens the setup dialog directly.
                    if (ClientFacade.getState().getDistroManager().isDelivery() && !ClientFacade.getState().
                            getDistroManager().addressConfirmed()) {

                        try {
                            distributionDialog.preDeliverySetup(context, checkoutWizardListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            distributionDialog.showDeliverySetupDialog(context, checkoutWizardListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Marked viewed even when opening the dialog threw and only a stack trace was
                    // printed.
                    OrderService.getCheckoutWizardModel().setOrderTypeViewed(true);
                }
            }
        });
    }

    private void paymentBtnClickListener() {
        payment_settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onResume sets the view state to CONFIRM_ORDER, so while that state holds, an
                // open selection dialog does not block the settings view.
                if (!paySelectDialog.isShowing() || ClientFacade.getState().getViewState() == ViewState.CONFIRM_ORDER) {
                    paymentFragment.show( ConfirmOrder.this, ClientFacade.getState(),checkoutWizardListener, new TipUpdateForCash() {
                        @Override
                        public void updateTipForCash(){
                            // Picking cash zeroes the tip as a value, then refreshes the tip views,
                            // the minimum order check (last, as in updateOrderTotalUI) and the
                            // grand total before the notice.
                            ClientFacade.getState().tipState.updateTipValue(0.0,TipUpdateType.TIP_VALUE);
                            TipViewController.updateByState(addTipBtn,checkOutBtn,ordertotalTip,minTipError,tipPercentView);
                            MinimumOrderViewController.updateByState(orderSubtotal,checkOutBtn,minOrderError);
                            orderTotal_confOrder.setText(DecimalFormatter.format(OrderService.getGrandTotal().doubleValue()));
                            showCashTipUpdateDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes the label at index getIomsPaymentTypes().length - 1 of getValues(); with three IOMS
     * types that is getValues()[2], and an empty IOMS array gives index -1 and an
     * ArrayIndexOutOfBoundsException. The notice cannot be cancelled, only dismissed with Ok.
     */
    public void showCashTipUpdateDialog(){
        AvailablePaymentData paymentData = ClientFacade.getState().getPaymentState().getPaymentTypes();
        String cashLabel = paymentData.getValues()[paymentData.getIomsPaymentTypes().length - 1].getTypeLabel();
        // This local builder shadows the static field of the same name.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(cashLabel + " tip may be offered directly at payment").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void checkoutBtnClickListener() {
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state changes before checkout starts, so any callback the wizard makes
                // already sees CHECKOUT_WIZARD.
                ClientFacade.getState().setOrderCheckoutState(OrderService.OrderStateEnum.CHECKOUT_WIZARD);
                wizard.checkout();
            }
        });
    }

    /**
     * Dismisses the old spinner before replacing it, so no earlier spinner stays on screen without
     * a reference.
     */
    protected void resetSpinner() {
        if (spinner != null) {
            spinner.dismiss();
        }

        spinner = new LoadingSpinner(context);
    }

    @Override
    public void onBackPressed(){

        // Closes the screen directly; the order and its state stay in the shared services.
        finish();

    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Confirm Order", "on Resume");
        Log.d("ClientFacadeBefore", ClientFacade.getState().toString());
        ClientFacade.getState().setViewState(ViewState.CONFIRM_ORDER);
        VoiceOrderFacade.listener = this;
        setMasterMenuInterFace();
        setOrderDialogInterface();
        setUpOrder();
        // The callback writes the current payment title and type into the two payment labels.
        PaySelect_Service.getCurrentPaymentLayout(new DistroPayment_Interface() {
            @Override
            public void updatePaymentSelector(String paymentTitle, String paymentType) {
                paymentTypeTV.setText(paymentTitle);
                paymentSubTypeTV.setText(paymentType);
            }
        });

        DistroService.getCurrentDistroLayout(this);
        OrderService.onEnterConfirmOrder(this);
        DistroUtils.onEnterConfirmOrder(this);

        // Mirrors updateOrderTotalUI, except that outside LIGHT_MODE the tip view gets tipState's
        // own text rather than the formatted tip value.
        if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE){
            TipViewController.updateByState(addTipBtn,checkOutBtn,ordertotalTip,minTipError,tipPercentView);
        }else{
            minTipError.setVisibility(View.GONE);
            ordertotalTip.setText(ClientFacade.getState().tipState.getTipText());
        }

        Log.d("TipValue", "" + ClientFacade.getState().tipState.getTipText() );
        Log.d("CalculatedDeliveryFee", ClientFacade.getState().getDeliveryFee().getDelivery_fee_string());
        Log.d("OrderGrandTotal", OrderService.getGrandTotal().toString());

        deliveryFeeTV.setText(ClientFacade.getState().getDeliveryFee().getDelivery_fee_string());
        orderTotal_confOrder.setText(DecimalFormatter.format(OrderService.getGrandTotal().doubleValue()));
        // Pushes the displayed subtotal into the minimum order state before the view check, using
        // the same text parse as the delivery callback.
        ClientFacade.getState().minimumOrderState.updateState( Double.parseDouble(orderSubtotal.getText().toString()));
        MinimumOrderViewController.updateByState(orderSubtotal,checkOutBtn,minOrderError);
    }

    private void setUpOrder() {
        OrderService.setConfirmOrderInterface(activity);

    }

    private void setOrderDialogInterface() {
        // Static hook used by OrderTimeoutDialog. Resuming re-runs checkout by clicking the
        // button, then shows the verifying message if a spinner exists.
        OrderTimeoutDialog.activityInterface = new OrderTimeoutDialog.OrderDialog_interface() {
            @Override
            public void resumeOrderPlacement() {
                checkOutBtn.performClick();
                if (spinner != null){
                    spinner.toastSpinner("Please Wait...","Verifying Payment");
                }
            }

            @Override
            public void onCancel() {

                OrderService.cancelOrder();
                try {
                    MasterMenu.updateTransactionId(ConfirmOrder.this);
                } catch (iomsNotSetException e) {
                    e.printStackTrace();
                }

                OrderService.setState(OrderService.OrderStateEnum.BUILDING_ORDER);
            }
        };

    }

    @Override
    public void updateOrderType(String label) {
        orderTypeTV.setText(label);
    }

    @Override
    public void updateDistroTime(String distrotime){

        // Breaks the line after the meridiem, for example "10:30 AM Today" becomes "10:30 AM" and
        // "Today" on two lines; "PM " is matched the same way.
        distroSubTypeTV.setText(distrotime.replace("M ", "M\n"));
    }

    @Override
    public void showOrderNumber(NewOrderResponse iomsOrderResponse) {
        // The ordered items are cleared after the order number screen starts, so the cart no
        // longer holds the placed order.
        PaymentDetails_Dialog.showOrderNumberScreen(orderNumberIntent, context, OrderService.prepareBundleForOrderNumber(iomsOrderResponse), iomsOrderResponse);
        overridePendingTransition(R.anim.push_from_bottom_in, R.anim.push_from_bottom_out);
        OrderService.getOrderedItems().clear();
    }

    public Activity baseActivity() {
        return this;
    }

    @Override
    public void promptSpinner(String title, String displayMessage) {
        spinner.toastSpinner(title, displayMessage, context);
    }

    @Override
    public void openCheckoutDialog(final PaymentTypes payment, final NewOrderResponse iomsResponse) {
        // Same cash tip handling as the payment button, except that the grand total view is not
        // rewritten here.
        paymentFragment.show(this,ClientFacade.getState(),checkoutWizardListener, new TipUpdateForCash() {
            @Override
            public void updateTipForCash() {
                ClientFacade.getState().tipState.updateTipValue(0.0, TipUpdateType.TIP_VALUE);
                TipViewController.updateByState(addTipBtn, checkOutBtn, ordertotalTip, minTipError, tipPercentView);
                MinimumOrderViewController.updateByState(orderSubtotal, checkOutBtn, minOrderError);
                showCashTipUpdateDialog();
            }
        });
    }

    @Override
    public void showError(String title, String description) {
        DisplayMessage messagePopup = new DisplayMessage();
        messagePopup.infoMessage(context, title, description);
    }

    @Override
    public Context getContext() {

        return this;
    }

    @Override
    public void abortWithoutError() {

    }

    private void setMasterMenuInterFace() {
        // Static hook for MasterMenu; a finished menu update, successful or not, recomputes the
        // totals.
        MasterMenu.currentActivityInterface = new MasterMenuActivityInterface() {

            @Override
            public Context getViewContext() {
                return context;
            }

            @Override
            public void notifyUpdatedMenu(boolean updateWasSuccessful) {

                updateOrderTotalUI();

            }
            @Override
            public SharedPreferences getStoredSettings() {
                return storedSettings;
            }
        };
    }
    private void doThisIfOrderIsEmpty() {
        // Shows the empty state only when the order has no items; it never hides it again.
        if (OrderService.getOrderedItems().getOrderedItemsList().isEmpty() ){
            orderCartList.showEmpty();
            yourOrderIsEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    public void removeItemFromOrderSummary(int itemPosition) {
        // Removal and its UI follow-up run through the removeItemManager hooks defined above.
        removeItemManager.removeItem(itemPosition, context);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this instance's own registrations are removed; a newer screen keeps its own.
        if (OrderService.orderServiceListeners.get("Confirm Order") == this) OrderService.orderServiceListeners.remove("Confirm Order");
        if (VoiceModifyFacade.modifyListenerList.get("Confirm Order") == this) VoiceModifyFacade.modifyListenerList.remove("Confirm Order");
    }

    public void setVisibilityOfDeliveryFee(int visibility) {
        // Only View.VISIBLE and View.INVISIBLE are applied; View.GONE or any other value leaves
        // the fee view as it is.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE){
            deliveryFeeTV.setVisibility(visibility);
        }
    }

    @Override
    public void setOrderTime(String pickupTimeForDisplay) {
        distroSubTypeTV.setText(pickupTimeForDisplay);
    }

    @Override
    public void toastSpinner(String title, String message) {
        spinner.toastSpinner(title, message);
    }

    @Override
    public void updateSpinnerMessage(String message) {
        spinner.updateMessage(message);
    }

    @Override
    public void onPaymentError(String msg) {
        // Uses the same guard as the payment button; the payment step is marked viewed only when
        // show returns without throwing.
        if (!paySelectDialog.isShowing() || ClientFacade.getState().getViewState() == ViewState.CONFIRM_ORDER) {
        try {
            paymentFragment.show(this,ClientFacade.getState(),checkoutWizardListener, new TipUpdateForCash() {
                @Override
                public void updateTipForCash() {
                    ClientFacade.getState().tipState.updateTipValue(0.0, TipUpdateType.TIP_VALUE);
                    TipViewController.updateByState(addTipBtn, checkOutBtn, ordertotalTip, minTipError, tipPercentView);
                    MinimumOrderViewController.updateByState(orderSubtotal, checkOutBtn, minOrderError);
                    showCashTipUpdateDialog();
                }
            });
            OrderService.getCheckoutWizardModel().setPaymentViewed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    @Override
    public void dismissSpinner() {
        spinner.dismiss();
    }

    @Override
    public void openDistroDialog() {
        // Reuses the button listener, including its already-showing guard.
        distroSetupBtn.performClick();
    }

    @Override
    public void onOrderVerificationTimeout(String errors) {
        // The timeout dialog's resume and cancel actions are the ones installed by
        // setOrderDialogInterface in onResume.
        OrderTimeoutDialog.showTimeOutDialog(context, MasterMenu.getShortTransactionId());
        spinner.dismiss();
    }

    @Override
    public void onOrderVerificationError(String message) {
        DisplayMessage popup = new DisplayMessage();
        popup.infoMessage(context, "Order Verification Error", message);
        spinner.dismiss();
        // After the message, the order returns to building and the transaction id is refreshed; a
        // failed refresh only prints its stack trace.
        OrderService.setState(OrderService.OrderStateEnum.BUILDING_ORDER);
        try {
            MasterMenu.updateTransactionId(activity);
        } catch (iomsNotSetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    @Override
    public void onOrderReschedualed(String iomsReschedueledTime) {
        // Unlike the timeout path, the spinner is left as it is here.
        OrderTimeoutDialog.showTimeOutDialog(context, MasterMenu.getShortTransactionId());
        OrderTimeoutDialog.notifyOrderisReschedualed(iomsReschedueledTime);
    }

    @Override
    public void onOrderAborted(String iomsDescription) {
        // Order matters: the spinner closes, the order is cancelled with the given description,
        // and both states are reset before the refund. refundPayment runs before
        // updateTransactionId inside one try, and only iomsNotSetException is caught.
        spinner.dismiss();
        OrderService.cancelOrder(iomsDescription);
        OrderService.setState(OrderService.OrderStateEnum.BUILDING_ORDER);
        ClientFacade.getState().setViewState(ViewState.CONFIRM_ORDER);


        try {
            payDetails_dialog.refundPayment();
            MasterMenu.updateTransactionId(activity);
        } catch (iomsNotSetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderRejected() {
        Log.d("ThreadName", Thread.currentThread().getName());

        // An AUTHORIZE payment is voided before the rejection dialog appears; other payment types
        // go straight to the dialog.
        if(ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.AUTHORIZE){
            OrderService.paymentSelecter.voidAuthorizeTransaction();
        }
        OrderTimeoutDialog.showTimeOutDialog(context, MasterMenu.getShortTransactionId());
        OrderTimeoutDialog.notifyOrderRejected();
        try {
            MasterMenu.updateTransactionId(activity);
        } catch (iomsNotSetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaxChange(String taxRateFormatted) {
        orderTotalTax.setText(taxRateFormatted);
    }

    @Override
    public void startRecording() {
        // Requires recorder, which onCreate sets only when voice is enabled; dismissing the
        // recorder stops recording and closes the voice view.
        recorder.show(context, new RedShiftRecordInterface() {
            @Override
            public void onDismiss() {
                ClientFacade.getVoiceModifyService().stopRecording();
                RedShiftActivity.dismiss();
            }
        });

    }

    @Override
    public void stopRecordStartLoad() {
        RedShiftActivity.dismiss();
        RedShiftActivity.toastSpinner(context);

    }

    @Override
    public void voiceActionComplete() {
        RedShiftActivity.dismissSpinner();
        RedShiftActivity.dismiss();
        // Opens the last ordered item: with three items that is index 2. An empty list would pass
        // -1.
        ModifyItemUtils.modifyItemAt(ClientFacade.getState().getOrderedItemState().getOrderedItems().getOrderedItemsList().size() - 1, activity, ModifyItemMode.ENTER_AND_EXIT);
        updateOrderTotalUI();
    }

    @Override
    public void abortVoiceAction() {
        try {
            RedShiftActivity.dismissSpinner();
            RedShiftActivity.dismiss();
            RedShiftUnIntelligibleDialog.promptDialog(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyItemLacksRequiredOptions(final int itemPosition, List<String> requiredOptionsDescriptions, final OrderSummaryItem orderedItem) {

        // The item and the save callback go into static fields of ModifyItemFromMenu before the
        // activity starts, so the edit screen finds them on launch.
        Intent modifyIntent = new Intent(context, ModifyItemFromMenu.class);
        ModifyItemFromMenu.updateitemBeingEdited(orderedItem);
        ModifyItemFromMenu.postrun = new EditItemInterface() {

            @Override
            public void dialogSaveBtnPressed(int quantity, double totalFromModifyItemActivity, OrderSummaryItem item) {
                // The edited quantity is written to the returned item; it replaces the entry at
                // itemPosition only while the original is still in the order, and the totals are
                // refreshed either way.
                item.quantity = quantity;
                if (OrderService.getOrderedItems().getOrderedItemsList().contains(orderedItem)) {

                    OrderService.getOrderedItems().set(itemPosition, item);
                    updateOrderTotalUI();

                } else {

                    updateOrderTotalUI();
                }
            }

            @Override
            public String dialogCancelBtnPressed() {

                return null;
            }

            @Override
            public ModifyItemMode getMode() {
                return ModifyItemMode.LIVE;
            }
        };
        // If an edit screen is already open, nothing is launched; the static item and callback set
        // above stay replaced, and only a stack trace is logged.
        if (ModifyItem.isShowing() == false) {
            context.startActivity(modifyIntent);
        } else {
            try {
                throw new Exception("Modify Item already open");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void promptOrderType() {
        distroSetupBtn.performClick();

    }

    @Override
    public void promptTipScreen() {
        // Posted to the UI thread, so a wizard call from another thread still clicks the button
        // there; the other prompt methods click directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addTipBtn.performClick();

            }
        });
    }

    @Override
    public void promptPaymentScreen() {
        payment_settings_btn.performClick();

    }

    @Override
    public void proceedToCheckout() {
        if (OrderService.orderHasBeenPlaced() == false) {
            resetSpinner();
            if (OrderService.isEmpty()) {
                Toast.makeText(context, "There are no items in your order.", Toast.LENGTH_SHORT).show();

            } else {
                ClientFacade.getState().setOrderCheckoutstate(OrderService.OrderStateEnum.VERIFYING_DISTRIBUTION);
                OrderService.processOrder(this);
            }
        } else {
            ClientFacade.getState().setOrderCheckoutstate(OrderService.OrderStateEnum.ORDER_VERIFIED);
            OrderService.processOrder(this);

            Log.i("Confirm Order", "Order has been placed. State = " + ClientFacade.getState().toString());
        }
    }

    /**
     * Creates the spinner lazily on the static context, so it needs onCreate to have run at least
     * once.
     */
    public static LoadingSpinner getSpinner() {
        if (spinner == null){
            spinner = new LoadingSpinner(context);
        }
        return spinner;
    }

    @Override
    public void updateActivityUi() {
        updateOrderTotalUI();

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setDeliveryFeeVisibility(int visibility) {

        setVisibilityOfDeliveryFee(visibility);
    }

    @Override
    public void setDistributionTitle(String formatDeliveryAddressForDisplay) {
        orderTypeTV.setText(formatDeliveryAddressForDisplay);

    }

    @Override
    public void verifyPayment(PaymentResponseObject payObject) {

        // Payment results go on to OrderService for order verification.
        OrderService.verifyPayment(this, payObject);
    }

    @Override
    public void updatePaymentSelector(String paymentTitle, String paymentType) {
        paymentTypeTV.setText(paymentTitle);
        paymentSubTypeTV.setText(paymentType);

    }

    @Override
    public void onCheckoutPaymentFilled(){

    }

    @Override
    public void updateTipText(String tipText){
        ordertotalTip.setText(tipText);
    }

    @Override
    public void updateTipPercent(String tipPercentText){
        tipPercentView.setText(tipPercentText);
    }
	



}
