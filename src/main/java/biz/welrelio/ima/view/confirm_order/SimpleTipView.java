/*
 * Shows a full-screen tip dialog with three percentage buttons, a no-tip button and an optional
 * manual amount field. The percentages default to 10, 15 and 20 and are replaced by the configured
 * list when it has exactly three entries. populateTipValues writes each button's dollar amount and
 * stores the order total in orderValue, which the click handlers read to compute the amount sent
 * to TipModel.updateTipValue. In LIGHT_MODE a choice dismisses the dialog at once. In any other
 * mode it stays open, shows the selected amount and lets TipViewController update the error label
 * and the Next button. In HEAVYMODE the dialog also acts as a wizard step with Previous and Next.
 * Every dismissal calls onResume on the ConfirmOrder context.
 */
package biz.welrelio.ima.view.confirm_order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderTipping;
import biz.welrelio.ima.activities.confirmOrder.TipUpdateType;
import biz.welrelio.ima.activities.confirmOrder.TipViewController;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardListener;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;
import biz.welrelio.ima.service.tipping.TipModel;
import biz.welrelio.ima.service.tipping.TipStatus;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.iqos_swipe.R;

public class SimpleTipView implements SimpleTipInterface {

    private Dialog dialog;
    private TipModel tipModel;
    private Button btn1, btn2, btn3, btnNone;
    /**
     * Both listeners are read only by the Previous and Next handlers set in provideNavigation.
     */
    CheckoutWizardListener listener;
    ConfirmOrderTipping tippinglistener;
    private Button mPrevious, mNext;
    private EditText mManualEntry;
    private LinearLayout mManualTipLayout;
    /**
     * These defaults stay in place whenever the configured percentage list does not have exactly
     * three entries.
     */
    int percentage1 = 10, percentage2 = 15, percentage3 = 20;
    private TextView value1, value2, value3, mSelectedTipAmount, mSelectedTipLabel,minTipError;
    protected double orderValue;

    /**
     * context must be a ConfirmOrder because the dismiss listener casts it.
     */
    public void showTip(TipModel tipModel, final Context context, CheckoutWizardListener listener, ConfirmOrderTipping confirmOrderTippinglistener) {
        this.tipModel = tipModel;
        this.listener = listener;
        this.tippinglistener = confirmOrderTippinglistener;
        dialog = new Dialog(context, android.R.style.Theme_Holo_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.simple_tip_view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ConfirmOrder) context).onResume();
            }
        });

        dialog.show();

        minTipError = (TextView) dialog.findViewById(R.id.cwhm_tip_minTipError);
        mPrevious = (Button) dialog.findViewById(R.id.cwhm_tip_back);

        mNext =  (Button)dialog.findViewById(R.id.cwhm_tip_next);
        mSelectedTipAmount =  (TextView) dialog.findViewById(R.id.cwhm_tip_SelectedTip);

        mManualTipLayout = (LinearLayout) dialog.findViewById(R.id.Linear_ManualLayout);
        mManualEntry = (EditText) dialog.findViewById(R.id.Edit_ManualTip);
        // INVISIBLE keeps the manual entry row's space in the layout. When manual entry is off, no
        // editor listener is attached further down either.
        if(!ClientFacade.getState().customSettings.isEnableManualTipEntry()){
            mManualTipLayout.setVisibility(View.INVISIBLE);
        }


        mSelectedTipLabel = (TextView) dialog.findViewById(R.id.cwhm_tip_selectedTipLabel);

        if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.HEAVYMODE) {

            // A tip that is already valid is shown with the error label hidden and Next enabled.
            // Otherwise Next stays disabled until a choice is made.
            if (ClientFacade.getState().tipState.getStatus() == TipStatus.VALID) {
                mSelectedTipAmount.setText("$" + ClientFacade.getState().tipState.getTipText());
                minTipError.setVisibility(View.GONE);
                mNext.setEnabled(true);
            } else {
                mNext.setEnabled(false);
            }

            // The label reads Checkout only when both earlier steps have been viewed, which
            // matches the final branch of the Next handler in provideNavigation.
            if (ClientFacade.getState().getCheckoutWizardState().isOrderTypeViewed() && ClientFacade.getState().getCheckoutWizardState().isPaymentViewed()) {
                mNext.setText("Checkout");
            } else {
                mNext.setText("Next");
            }


            if(ClientFacade.getState().tipState.getTippingEnabled())
            {
                // This runs after the validity branch above, so whatever it sets on mNext or
                // minTipError takes precedence for that view.
                TipViewController.updateByState(minTipError, mNext);
            }

            mPrevious.setVisibility(View.VISIBLE);
            mPrevious.setBackgroundColor(Color.parseColor("#6DD865"));
            mNext.setVisibility(View.VISIBLE);
            mSelectedTipAmount.setVisibility(View.VISIBLE);
            mSelectedTipLabel.setVisibility(View.VISIBLE);
            provideNavigation();
        }


        // The list is read in order. For example, [12, 18, 22] gives buttons labelled 12%, 18% and
        // 22%.
        if (ClientFacade.getState().customSettings.tipPercentageList.size() == 3) {
            percentage1 = ClientFacade.getState().customSettings.tipPercentageList.get(0);
            percentage2 = ClientFacade.getState().customSettings.tipPercentageList.get(1);
            percentage3 = ClientFacade.getState().customSettings.tipPercentageList.get(2);
        }
        // The buttons and the value views follow the 10/15/20 ids in order.
        btn1 = (Button) dialog.findViewById(R.id.simpleTip10);
        btn2 =  (Button) dialog.findViewById(R.id.simpleTip15);
        btn3 =  (Button) dialog.findViewById(R.id.simpleTip20);
        btnNone =  (Button) dialog.findViewById(R.id.simpleTip_none);

        btn1.setText(percentage1 + "%");
        btn2.setText(percentage2 + "%");
        btn3.setText(percentage3 + "%");


        value1 =  (TextView) dialog.findViewById(R.id.simpleTip10Value);
        value2 =  (TextView) dialog.findViewById(R.id.simpleTip15Value);
        value3 =  (TextView) dialog.findViewById(R.id.simpleTip20Value);


        // Each handler reads its percentage field when clicked, so the values loaded from the
        // settings above apply.
        btn1.setOnClickListener(set10Percent());
        btn2.setOnClickListener(set15Percent());
        btn3.setOnClickListener(set20Percent());
        btnNone.setOnClickListener(setNoTip());
        if(ClientFacade.getState().customSettings.isEnableManualTipEntry())
        {
            mManualEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Unlike the buttons, a manual tip closes the dialog in every wizard mode.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Accepted input looks like 12, 12., 12.5 or .5. The parsed number is sent
                        // as an amount, not as a percentage.
                        if (v.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                            Log.d("Input", v.getText().toString());
                            double otherTipValue = Double.parseDouble(v.getText()
                                    .toString());
                            SimpleTipView.this.tipModel.updateTipValue(otherTipValue, TipUpdateType.TIP_VALUE);
                            dialog.dismiss();
                        } else {
                            v.setError("Provide valid amount");
                        }
                    }

                    return false;
                }
            });
        }


        // This call must come after the value views are looked up, since it writes to them and
        // sets orderValue for the click handlers.
        populateTipValues(ClientFacade.getState().getOrderedItemState().getOrderedItems().getTotalForOrder());


    }

    /**
     * Next moves to the first unviewed step: order type, then payment, then checkout. Previous
     * does not advance. Both handlers push the current tip percent and text to tippinglistener
     * before dismissing, and dismissal then triggers ConfirmOrder.onResume.
     */
    private void provideNavigation() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClientFacade.getState().getCheckoutWizardState().isOrderTypeViewed()) {
                    listener.promptOrderType();

                } else {
                    if (!ClientFacade.getState().getCheckoutWizardState().isPaymentViewed()) {
                        listener.promptPaymentScreen();
                    } else {
                        listener.proceedToCheckout();
                    }
                }
                // This runs after the wizard call and before dismiss, so the confirm screen gets
                // the tip state as it stands at that point.
                tippinglistener.updateTipPercent(ClientFacade.getState().tipState.getTipPercent());
                tippinglistener.updateTipText(ClientFacade.getState().tipState.getTipText());
                dialog.dismiss();
            }
        });

        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tippinglistener.updateTipPercent(ClientFacade.getState().tipState.getTipPercent());
                tippinglistener.updateTipText(ClientFacade.getState().tipState.getTipText());
                dialog.dismiss();
            }
        });
    }


    @Override
    public void populateTipValues(double baseValue) {

        // Each amount is percentage times base over 100. For example, 15 on a base of 40.00 gives
        // 6.00.
        value1.setText("$" +  DecimalFormatter.format(percentage1 * baseValue / 100.0));
        value2.setText("$" +  DecimalFormatter.format(percentage2 * baseValue / 100.0));
        value3.setText("$" +  DecimalFormatter.format(percentage3 * baseValue / 100.0));

        orderValue = baseValue;

    }

    @Override
    public View.OnClickListener set10Percent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // percentage1 is an int but orderValue is a double, so the product is computed in
                // double arithmetic. For example, 40.00 * 10 / 100 gives 4.0. Modes other than
                // LIGHT_MODE keep the dialog open so the amount and the Next state can be shown.
                tipModel.updateTipValue(orderValue * percentage1 / 100, TipUpdateType.TIP_VALUE);
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE) {
                    dialog.dismiss();
                }
                else{
                    TipViewController.updateByState(minTipError, mNext);
                    mSelectedTipAmount.setText("$" + DecimalFormatter.format(orderValue * percentage1 / 100.0));
                }
            }
        };
    }

    @Override
    public View.OnClickListener set15Percent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same rule as set10Percent, using percentage2. Only LIGHT_MODE
                // closes the dialog on a choice.
                tipModel.updateTipValue(orderValue * percentage2 / 100, TipUpdateType.TIP_VALUE);
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE) {
                    dialog.dismiss();
                }
                else{
                    TipViewController.updateByState(minTipError, mNext);
                    mSelectedTipAmount.setText("$" + DecimalFormatter.format(orderValue * percentage2 / 100.0));
                }
            }
        };
    }

    @Override
    public View.OnClickListener set20Percent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same rule as set10Percent, using percentage3. For example, 20
                // on 40.00 sends 8.0.
                tipModel.updateTipValue(orderValue * percentage3 / 100, TipUpdateType.TIP_VALUE);
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE) {
                    dialog.dismiss();
                }
                else{
                    TipViewController.updateByState(minTipError, mNext);
                    mSelectedTipAmount.setText("$" + DecimalFormatter.format(orderValue * percentage3 / 100.0));
                }
            }
        };
    }

    @Override
    public View.OnClickListener setNoTip() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tip sends an explicit 0.00 amount. Outside LIGHT_MODE the label shows a fixed
                // $0.00 instead of formatting a computed value.
                tipModel.updateTipValue(0.00, TipUpdateType.TIP_VALUE);
                if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() == CheckoutWizardMode.LIGHT_MODE) {
                    dialog.dismiss();
                }
                else{
                    TipViewController.updateByState(minTipError, mNext);
                    mSelectedTipAmount.setText("$0.00");

                }
            }
        };
    }


}
