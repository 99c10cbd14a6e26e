/*
 * Runs the payment-settings dialog, where the user picks card authorization, the MERCURY option or
 * cash, and enters card and billing details. show() inflates the dialog, binds every view, wires
 * the listeners and then hands the view to PaymentSettingsController. From then on the controller
 * drives the dialog through the interface methods, and the listeners pass each radio, checkbox and
 * spinner change back to it. IsViewVisible and useDeliveryAddrForBilling decide which fields
 * hasAllFieldsFilled() checks. In HEAVYMODE the Save and Cancel buttons also move the checkout
 * wizard to its next step.
 */
package biz.welrelio.ima.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import biz.welrelio.ima.activities.confirmOrder.TipUpdateForCash;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.clientFacade.state.SessionState;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;
import biz.welrelio.ima.service.payment.AvailablePaymentData;
import biz.welrelio.ima.service.tipping.TipStatus;
import biz.welrelio.ima.view_controller.PaymentSettingsController;
import biz.welrelio.ima.view_interface.PaymentSettingsViewInterface;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PaymentSettingsView implements PaymentSettingsViewInterface {
    private Dialog dialog;
    /**
     * The order-confirmation view that opened the dialog; show() stores it and both buttons pass
     * it to savePaymentSettings.
     */
    private ConfirmOrderPaymentView parent;
    private RadioButton authRadio;
    private LinearLayout authFieldsLayout;
    private RadioButton mercRadio;
    private RadioButton cashRadio;
    private Spinner authCardSpinner;
    private Spinner specialtyPaymentSpinner;
    private Spinner expMonthSpinner;
    private Spinner expYearSpinner;
    private Button saveBtn;
    private Button cancelBtn;
    private EditText authNameOnCardTE;
    private EditText authCardNumberET;
    private EditText authCvv;
    private EditText savedCardName;
    /**
     * One controller per view instance; every listener passes this view to it, so it reads and
     * writes the dialog only through the interface methods.
     */
    private PaymentSettingsController paymentController = new PaymentSettingsController();
    private CheckBox saveMyPayment;
    GridLayout mBillingAddrLayout;
    CheckBox mUseDeliveryAddr;
    EditText mBillingStreet,mBillingCity,mBillingState,mBillingZip; //'Billing address' form fields
    /**
     * Written by the checkbox listener in show() and by setUseDeliveryAddrForBilling; while true,
     * hasAllFieldsFilled() skips the four billing fields.
     */
    boolean useDeliveryAddrForBilling = false;
    /**
     * The year shown at position 1 of the year spinner; it stays zero until
     * setupExpirationDateSpinners() runs.
     */
    private int currentYear;

    /**
     * Whether the card fields are shown; while false, hasAllFieldsFilled() skips every check.
     * showPaymentDetails() and the saved-card spinner set it.
     */
    public boolean IsViewVisible=true;

    /**
     * Keeps IsViewVisible equal to the visibility of the card fields, so hiding them also turns
     * off their validation; selectPayment for MERCURY and CASH and setToUnspecified all pass
     * false.
     */
    @Override
    public void showPaymentDetails(boolean showAuthDetails,boolean showAuthSpinner){
        authFieldsLayout.setVisibility(showAuthDetails ? View.VISIBLE : View.GONE);
        IsViewVisible = showAuthDetails;
        authCardSpinner.setVisibility(showAuthSpinner ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound in show(); both buttons compare its checked id with cashRadio's id, and -1 means no
     * radio in the group is checked.
     */
    private RadioGroup paymentRadioGroup;

    @Override
    public String getCardNumber() {
        return authCardNumberET.getText().toString();
    }

    @Override
    public void setCardNumber(String card) { authCardNumberET.setText(card);}

    @Override
    public String getExpirationDate() {
        // Month items carry no leading zero, so "3" becomes "03" and with year "2027" the result
        // is "03-2027"; while the placeholders are still selected the text is "Month-Year".
        String month = (String) expMonthSpinner.getSelectedItem();
        String year = (String) expYearSpinner.getSelectedItem();
        if (month.length() < 2) month = "0" + month;
        return  month+"-"+year;
    }

    /**
     * Expects "M-YYYY", as getExpirationDate() gives it. Position 0 of each spinner is a
     * placeholder, so month N sits at position N. Years start at currentYear in position 1, so
     * with currentYear 2025, "03-2027" selects month position 3 and year position
     * 2027 - 2025 + 1 = 3. currentYear is only set by setupExpirationDateSpinners(), which must run first. An empty string leaves both
     * spinners unchanged.
     */
    @Override
    public void setExpirationDate(String expDate){
        try {
            if(!expDate.isEmpty()) {
                String[] date = expDate.split("-");
                Integer month = Integer.valueOf(date[0]);
                expMonthSpinner.setSelection(month);

                Integer year = Integer.valueOf(date[1]);
                year = year - currentYear;
                expYearSpinner.setSelection(year + 1);
                }
        }catch (NumberFormatException e){
            // A non-numeric part only prints the trace, and a month already selected before the
            // year fails to parse is kept, so "03-abc" still moves the month spinner.
            e.printStackTrace();
        }
    }

    @Override
    public String getBillingZip() {
        return  mBillingZip.getText().toString();
    }

    @Override
    public void setBillingZip(String billZip) { mBillingZip.setText(billZip); }

    public String getBillingStreet(){ return  mBillingStreet.getText().toString(); }

    public String getBillingCity(){
        return mBillingCity.getText().toString();
    }
    public String getBillingState(){
        return mBillingState.getText().toString();
    }
    @Override
    public void setBillingStreet(String street){ mBillingStreet.setText(street); }

    @Override
    public void setBillingCity(String city){ mBillingCity.setText(city); }

    @Override
    public void setBillingState(String state){ mBillingState.setText(state); }

    @Override
    public String getSavedCardName() {
        return savedCardName.getText().toString();
    }

    @Override
    public void setSavedCardName(String savedCard) {
        savedCardName.setText(savedCard);
    }

    @Override
    public boolean isUseDeliveryAddrForBilling(){
        return useDeliveryAddrForBilling;
    }

    /**
     * Sets only the flag; unlike the checkbox listener in show(), it changes neither the checkbox
     * nor the visibility of the billing grid.
     */
    public void setUseDeliveryAddrForBilling(boolean useDeliveryAddr)
    {
        useDeliveryAddrForBilling = useDeliveryAddr;
    }

    @Override
    public boolean isSaveThisPayment() {
        return saveMyPayment.isChecked();
    }

    @Override
    public boolean isSetToAuthorize() {
        return authRadio.isChecked();
    }

    @Override
    public boolean isSetToMercury() {
        return mercRadio.isChecked();
    }

    @Override
    public boolean isSetToCash() {
        return cashRadio.isChecked();
    }

    /**
     * Checking the radio first fires any listener installed by enableAuthorize(). Saved index N
     * maps to spinner position N+1, the inverse of getSavedAuthorize(), so paymentId 0 selects
     * position 1.
     */
    @Override
    public void setToAuthorize(Integer paymentId) {
        authRadio.setChecked(true);
        if (paymentId == null)
            Log.e("Payment Settings","paymentId is null");
        else
             authCardSpinner.setSelection(paymentId+1,true);
    }

    @Override
    public void setToMercury(Integer paymentId) {
        // Uses the same offset as setToAuthorize; a null id checks the radio and leaves the
        // spinner where it is, without logging.
        mercRadio.setChecked(true);
        if (paymentId != null)
            specialtyPaymentSpinner.setSelection(paymentId+1,true);
    }

    @Override
    public void setToCash() {
        cashRadio.setChecked(true);
    }

    @Override
    public Integer getSavedAuthorize() {
        return authRadio.isChecked() ? authCardSpinner.getSelectedItemPosition() - 1 : -2;
    }

    @Override
    public Integer getSavedMercury() {
        return mercRadio.isChecked() ? specialtyPaymentSpinner.getSelectedItemPosition() - 1 : -2;
    }

    @Override
    public void setOKlabel(String labelValue){
    }

    /**
     * Enabling shows the radio and the saved-card spinner, relabels the radio and installs a
     * listener that reports only the checked transition to the controller. Disabling hides both
     * but keeps any listener set earlier. A second enable replaces the listener, because a button
     * holds only one change listener.
     */
    @Override
    public void enableAuthorize(boolean isEnabled,String label) {
        if (isEnabled) {
            authRadio.setVisibility(View.VISIBLE);
            authCardSpinner.setVisibility(View.VISIBLE);
            authRadio.setText(label);
            authRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        paymentController.checkPayment(PaymentState.PaymentTypeEnum.AUTHORIZE, PaymentSettingsView.this);
                }
            });
        }else{
            authRadio.setVisibility(View.GONE);
            authCardSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as enableAuthorize(), applied to the MERCURY radio and the specialty spinner.
     */
    @Override
    public void enableSpecialPayment(boolean isEnabled,String label) {
        if (isEnabled) {
            mercRadio.setVisibility(View.VISIBLE);
            specialtyPaymentSpinner.setVisibility(View.VISIBLE);
            mercRadio.setText(label);
            mercRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        paymentController.checkPayment(PaymentState.PaymentTypeEnum.MERCURY, PaymentSettingsView.this);
                }
            });
        }else{
            mercRadio.setVisibility(View.GONE);
            specialtyPaymentSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern again, but cash has no spinner, so only the radio is shown or hidden.
     */
    @Override
    public void enableCash(boolean isEnabled,String label) {
        if (isEnabled) {
            cashRadio.setVisibility(View.VISIBLE);
            cashRadio.setText(label);
            cashRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        paymentController.checkPayment(PaymentState.PaymentTypeEnum.CASH, PaymentSettingsView.this);
                }
            });
        }else{
            cashRadio.setVisibility(View.GONE);
        }
    }

    @Override
    public String getNameOnCard() {
        return authNameOnCardTE.getText().toString();
    }

    @Override
    public void setNameOnCard(String name) { authNameOnCardTE.setText(name);}

    @Override
    public String getCVV() {
        return authCvv.getText().toString();
    }

    @Override
    public void setCVV(String cvv) { authCvv.setText(cvv);}

    /**
     * Builds a new dialog on every call. setUpView runs only after all view fields are bound,
     * because the interface methods it can reach dereference them. sessionState, listener and
     * tipUpdateForCash are captured by the button listeners and used only when a button is
     * pressed.
     */
    public void show(final ConfirmOrderPaymentView confirmOrder, final SessionState sessionState, final CheckoutWizardListener listener, final TipUpdateForCash tipUpdateForCash) {

        dialog = new Dialog(confirmOrder.getContext(), android.R.style.Theme_Holo_Light);
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.payment_settings);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        parent = confirmOrder;

        authRadio = (RadioButton) dialog.findViewById(R.id.paySetAuthRadio);
        mercRadio = (RadioButton) dialog.findViewById(R.id.paySetMercRadio);
        cashRadio = (RadioButton) dialog.findViewById(R.id.paySetCashRadio);
        paymentRadioGroup = (RadioGroup) dialog.findViewById(R.id.payment_radio_group);
        authCardSpinner = (Spinner) dialog.findViewById(R.id.paySetSavedPaymentAuth);
        // The controller is told first. Any position other than 0 then clears IsViewVisible, so
        // picking a saved card turns off card-field validation whatever the controller did.
        // Position 0 leaves the flag as the controller left it.
        authCardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymentController.selectAuthorizePaymentAt(position,PaymentSettingsView.this);
                if(position != 0)
                {
                    IsViewVisible = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Clicking authorize or cash makes Save visible again.
        authRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setVisibility(View.VISIBLE);
            }
        });
        cashRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtn.setVisibility(View.VISIBLE);
            }
        });
        // This class gives the specialty spinner no item listener; its choice is read through
        // getSavedMercury().
        specialtyPaymentSpinner = (Spinner) dialog.findViewById(R.id.paySetSavedPaymentMerc);

        // Any exception while binding or wiring is printed and swallowed; setUpView, the Save
        // visibility and dialog.show() below still run.
        try {
            authFieldsLayout = (LinearLayout) dialog.findViewById(R.id.layoutPaymentCheckout);
            authNameOnCardTE = (EditText) dialog.findViewById(R.id.editTextNameOn_CheckoutCard);
            authCardNumberET = (EditText) dialog.findViewById(R.id.editTextCardNumber_CheckoutCard);
            authCvv = (EditText) dialog.findViewById(R.id.editTextCvv_CheckoutCard);
            savedCardName = (EditText) dialog.findViewById(R.id.paySetSavedCardNameET);
            expMonthSpinner = (Spinner)dialog.findViewById(R.id.spinnerExpMonth_CheckoutCard);
            expYearSpinner = (Spinner)dialog.findViewById(R.id.spinnerExpYear_CheckoutCard);
            saveMyPayment = (CheckBox) dialog.findViewById(R.id.paySetSaveMyPayment);
            mBillingStreet = (EditText) dialog.findViewById(R.id.Edit_BillingStreet);
            mBillingCity = (EditText) dialog.findViewById(R.id.Edit_BillingCity);
            mBillingState = (EditText) dialog.findViewById(R.id.Edit_BillingState);
            mBillingZip = (EditText) dialog.findViewById(R.id.Edit_BillingZip);
            mUseDeliveryAddr = (CheckBox) dialog.findViewById(R.id.Check_UseDeliveryAddr);
             mBillingAddrLayout = (GridLayout) dialog.findViewById( R.id.Grid_BillToAddr );

            /**
            * Shows the 'use delivery address' checkbox
            * only for delivery orders
            * */
            if(ClientFacade.getState().getDistroManager().isDelivery()) {
                mUseDeliveryAddr.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout.
                mUseDeliveryAddr.setVisibility(View.INVISIBLE);
            }

            /**
            * Checkbox to set use delivery address as
            * billing address
            * **/
            mUseDeliveryAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag and the grid's visibility change together, so billing fields the
                    // user cannot see are not validated.
                    if (isChecked)
                    {
                        useDeliveryAddrForBilling = true;
                        mBillingAddrLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        useDeliveryAddrForBilling = false;
                        mBillingAddrLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            saveMyPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle goes to the controller with this view, which gives it
                    // showSavePaymentDetails() and hideSavePaymentDetails() to switch the
                    // saved-card name field.
                    paymentController.saveMyPayment(isChecked,PaymentSettingsView.this);
                }
            });

            saveBtn = (Button) dialog.findViewById(R.id.paySetOk);
            cancelBtn = (Button) dialog.findViewById(R.id.paySetCancel);

            // In HEAVYMODE the buttons act as wizard steps. Save reads "Checkout" only when the
            // tip status is VALID and the order-type step was already viewed, and "Next"
            // otherwise. Cancel becomes "Back".
            if ( ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE ){
                if((ClientFacade.getState().getTipState().getStatus() == TipStatus.VALID) && (ClientFacade.getState().getCheckoutWizardState().isOrderTypeViewed())){
                    saveBtn.setText("Checkout");
                }else {
                    saveBtn.setText("Next");
                }

                saveBtn.setBackgroundColor(Color.parseColor("#6DD865"));
                saveBtn.setTextColor(Color.parseColor("#ffffff"));
                cancelBtn.setText("Back");
                cancelBtn.setBackgroundColor(Color.parseColor("#6DD865"));
                cancelBtn.setTextColor(Color.parseColor("#ffffff"));
            }

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cash skips validation. Any other state, including no radio checked, must
                    // pass hasAllFieldsFilled(), which passes at once while IsViewVisible is
                    // false. On failure nothing happens beyond the field errors it sets.
                    if ( paymentRadioGroup.getCheckedRadioButtonId() == cashRadio.getId() ||
                            hasAllFieldsFilled())
                    {
                        paymentController.savePaymentSettings(PaymentSettingsView.this,sessionState,parent);
                        // The payment step is marked viewed on every successful save, in any
                        // wizard mode.
                        ClientFacade.getState().getCheckoutWizardState().setPaymentViewed(true);
                        if ( ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
                            // The order of routing is: an unseen order-type step first, then the
                            // tip screen when the tip is INVALID and tipping is enabled, otherwise
                            // checkout. Each branch dismisses, so the shared dismiss() below does
                            // nothing, because dismiss() nulls the dialog.
                            if (!ClientFacade.getState().getCheckoutWizardState().isOrderTypeViewed()) {
                                listener.promptOrderType();
                                dismiss();
                            } else {
                                if ( ClientFacade.getState().tipState.getStatus() == TipStatus.INVALID && ClientFacade.getState().tipState.getTippingEnabled() ) {
                                    listener.promptTipScreen();
                                    dismiss();
                                } else {
                                    listener.proceedToCheckout();
                                    dismiss();
                                }
                            }
                        }
                        dismiss();
                        // Read after dismissal; the radio group keeps its state, so a cash choice
                        // triggers the tip update in every wizard mode.
                        if ( paymentRadioGroup.getCheckedRadioButtonId() == cashRadio.getId())
                            tipUpdateForCash.updateTipForCash();
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {
                        // In HEAVYMODE, Back refuses to leave while no method is checked.
                        // Otherwise it saves without calling hasAllFieldsFilled(), so the card
                        // fields can be empty when the controller saves them.
                        if (paymentRadioGroup.getCheckedRadioButtonId() == -1)
                        {
                            Toast.makeText(confirmOrder.getContext(), "Please select a payment method", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            ClientFacade.getState().getCheckoutWizardState().setPaymentViewed(true);
                            paymentController.savePaymentSettings(PaymentSettingsView.this, sessionState, parent);
                            dismiss();
                            if (paymentRadioGroup.getCheckedRadioButtonId() == cashRadio.getId())
                                tipUpdateForCash.updateTipForCash();
                        }
                        Log.d("PaymentRadio:",""+paymentRadioGroup.getCheckedRadioButtonId());
                    }else{
                        // Outside HEAVYMODE, cancel clears the payment-viewed flag and hands this
                        // view to exitWithoutSaving; this branch does not call dismiss() itself.
                        ClientFacade.getState().getCheckoutWizardState().setPaymentViewed(false);
                        paymentController.exitWithoutSaving(PaymentSettingsView.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        paymentController.setUpView(this,sessionState);
        // Save stays available for every method, cash included, so that cash can be chosen.
        saveBtn.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public void showCashTipUpdateDialog(ConfirmOrderPaymentView confirmOrder) {
        AvailablePaymentData paymentData = ClientFacade.getState().getPaymentState().getPaymentTypes();
        // The label is the getValues() entry at the last index of getIomsPaymentTypes(); with
        // three such types that is getValues()[2]. setCancelable(false) means only Ok closes the
        // alert, not the back key.
        String cashLabel = paymentData.getValues()[paymentData.getIomsPaymentTypes().length - 1].getTypeLabel();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(confirmOrder.getContext());
        alertDialogBuilder.setMessage(cashLabel + " tip may be offered directly at payment")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void setSavedAuthorizeCards(ArrayList<String> cardLables) {
        // Replacing the adapter replaces every choice. Label i sits at position i, which
        // getSavedAuthorize() reports as i - 1, so the first label reads as -1.
        // buildAdapterForSavedCards reads the dialog's context, so this works only between show()
        // and dismiss().
        ArrayAdapter<String> adapterForSavedCards=buildAdapterForSavedCards(dialog,cardLables);
        authCardSpinner.setAdapter(adapterForSavedCards);
    }

    @Override
    public void setSavedSpecialtyPaymentCards(ArrayList<String> cardLables) {
        // Same position mapping as the authorize list, read back through getSavedMercury().
        ArrayAdapter<String> adapterForSavedCards=buildAdapterForSavedCards(dialog,cardLables);
        specialtyPaymentSpinner.setAdapter(adapterForSavedCards);
    }

    private ArrayAdapter<String> buildAdapterForSavedCards(Dialog checkoutDialog,ArrayList<String> theSavedCards) {
        // Months, years and both saved-card lists all use this adapter type with the platform's
        // simple spinner and dropdown layouts.
        ArrayAdapter<String> adapterForSavedCards=new ExpirationSpinnerAdapter(checkoutDialog.getContext(), android.R.layout.simple_spinner_item, theSavedCards);
        adapterForSavedCards.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapterForSavedCards;
    }

    @Override
    public void selectPayment(PaymentState.PaymentTypeEnum paymentType) {
        // Unchecks the other two radios itself; their listeners ignore the unchecked transition.
        // Only AUTHORIZE shows the card fields and the saved-card spinner, which also turns
        // validation back on.
        switch (paymentType){
            case AUTHORIZE:
                mercRadio.setChecked(false);
                cashRadio.setChecked(false);
                showPaymentDetails(true, true);
                break;
            case MERCURY:
                showPaymentDetails(false,false);
                authRadio.setChecked(false);
                cashRadio.setChecked(false);
                break;
            case CASH:
                showPaymentDetails(false, false);
                authRadio.setChecked(false);
                mercRadio.setChecked(false);
        }
    }

    @Override
    public void setSaveCheckoutBtnText(String text) {
        saveBtn.setText(text);
    }

    @Override
    public boolean hasAllFieldsFilled() {
        boolean allFieldsFilled = true;
        String errorMessage;
        // Every field is checked instead of stopping at the first gap, so each empty one shows its
        // own error at once. For example, an empty name and zip with billing required set two
        // errors and return false. The expiry spinners are not checked here.
        if(IsViewVisible) {
            if (authNameOnCardTE.getText().toString().isEmpty()) {
                errorMessage = "Name is a Required Field.";
                authNameOnCardTE.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                allFieldsFilled = false;
            }
            if (authCardNumberET.getText().toString().isEmpty()) {
                errorMessage = "Card Number is a Required Field.";
                authCardNumberET.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                allFieldsFilled = false;
            }
            if (authCvv.getText().toString().isEmpty()) {
                errorMessage = "CVV is a Required Field.";
                authCvv.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                allFieldsFilled = false;
            }
            // The billing fields are required only while the delivery address is not used for
            // billing.
            if (!useDeliveryAddrForBilling) {
                if (mBillingStreet.getText().toString().isEmpty()) {
                    errorMessage = "Billing address is a Required Field.";
                    mBillingStreet.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                    allFieldsFilled = false;
                }
                if (mBillingCity.getText().toString().isEmpty()) {
                    errorMessage = "Billing city is a Required Field.";
                    mBillingCity.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                    allFieldsFilled = false;
                }
                if (mBillingState.getText().toString().isEmpty()) {
                    errorMessage = "Billing state is a Required Field.";
                    mBillingState.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                    allFieldsFilled = false;
                }
                if (mBillingZip.getText().toString().isEmpty()) {
                    errorMessage = "Billing zip is a Required Field.";
                    mBillingZip.setError(Html.fromHtml("<font color='red'>" + errorMessage + "</font>"));
                    allFieldsFilled = false;
                }
            }
        }
        return allFieldsFilled;
    }
    @Override
    public void setupExpirationDateSpinners() {
        ArrayList<String> monthsArray=new ArrayList<String>();
        monthsArray.add("Month");
        ArrayList<String> yearArray=new ArrayList<String>();
        yearArray.add("Year");
        for(int i=1;i<13;i++)
            monthsArray.add(String.valueOf(i));
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        for (int i=0;i<10;i++)
            yearArray.add(String.valueOf(currentYear+i));
        ArrayAdapter<String> adapterForMonths=buildAdapterForSavedCards(dialog,monthsArray);
        ArrayAdapter<String> adapterForYears=buildAdapterForSavedCards(dialog,yearArray);
        expMonthSpinner.setAdapter(adapterForMonths);
        expYearSpinner.setAdapter(adapterForYears);
    }

    @Override
    public void showSavePaymentDetails() {
        savedCardName.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSavePaymentDetails() {
        savedCardName.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void setSaveThisPayment(boolean savePayment) {
        saveMyPayment.setChecked(savePayment);
    }

    @Override
    public void setToUnspecified() {
        showPaymentDetails(false,false);
    }
}
