/*
 * Shows a full-screen tip dialog with a small tip, a regular tip, a no-tip button and a field for
 * a typed amount. showTip builds the dialog and attaches listeners from the interface methods to
 * the buttons. It ends by calling populateTipValues with the current order total, which stores
 * both button amounts in fields. A button choice or a valid typed amount passes an amount to
 * TipModel.updateTipValue as TIP_VALUE and then dismisses the dialog. Dismissal calls onResume on
 * the ConfirmOrder context.
 */
package biz.welrelio.ima.view.confirm_order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.confirmOrder.TipUpdateType;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.tipping.TipModel;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.iqos_swipe.R;

public class CoffeeShopTipView implements CoffeeShopTipInterface {

    private Dialog dialog;
    private TipModel tipModel;
    private Button smallTip, regularTip, noTip;
    protected double defaultTipPercent;
    protected double smalltipPercent;
    protected double smallTipValue;
    protected double regularTipValue;
    protected double otherTipValue;
    private EditText otherTip;
    protected double orderValue;

    /**
     * context must be a ConfirmOrder because the dismiss listener casts it. tipModel is kept in a
     * field because populateTipValues and each click handler read it later.
     */
    public void showTip(TipModel tipModel, final Context context) {
        this.tipModel = tipModel;
        dialog = new Dialog(context, android.R.style.Theme_Holo_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.coffeeshop_tip_view);
        // With both flags off, neither the back key nor an outside touch closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ConfirmOrder) context).onResume();
            }
        });

        dialog.show();
        smallTip = (Button) dialog.findViewById(R.id.smallTip);
        regularTip = (Button) dialog.findViewById(R.id.regularTip);
        noTip = (Button) dialog.findViewById(R.id.noTip);
        otherTip = (EditText) dialog.findViewById(R.id.Edit_ManualTip);


        // Each listener reads smallTipValue or regularTipValue when clicked, not when it is
        // created, so the amounts computed later in populateTipValues are the ones sent.
        smallTip.setOnClickListener(setSmallTip());
        regularTip.setOnClickListener(setRegularTip());
        noTip.setOnClickListener(setNoTip());
        otherTip.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Input that is not an amount (empty, or a lone ".") shows an error and keeps the dialog open.
                    if (v.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                        Log.d("Input", v.getText().toString());
                        // Accepted input looks like 12, 12., 12.5 or .5. The parsed number is sent
                        // as an amount, not as a percentage.
                        otherTipValue = Double.parseDouble(v.getText()
                                .toString());
                        CoffeeShopTipView.this.tipModel.updateTipValue(otherTipValue, TipUpdateType.TIP_VALUE);
                        dialog.dismiss();
                    } else {
                        v.setError("Provide valid amount");
                    }
                }

                return false;
            }
        });


        populateTipValues(ClientFacade.getState().getOrderedItemState().getOrderedItems().getTotalForOrder());

    }

    @Override
    public void populateTipValues(double baseValue) {
        // The small tip uses half the default percentage. For example, a default of 18 on a base
        // of 40.00 gives 9% and 3.60 for the small tip, and 7.20 for the regular tip.
        defaultTipPercent = tipModel.getDefaultPercentage();
        smalltipPercent = defaultTipPercent / 2;

        smallTipValue = (smalltipPercent / 100) * baseValue;
        regularTipValue = (defaultTipPercent / 100) * baseValue;
        // Button labels show the same amounts the click handlers send, formatted by
        // DecimalFormatter with a leading dollar sign.
        smallTip.setText(String.format("$%s", DecimalFormatter.format(smallTipValue)));
        regularTip.setText(String.format("$%s", DecimalFormatter.format(regularTipValue)));

        orderValue = baseValue;

    }

    @Override
    public View.OnClickListener setSmallTip() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipModel.updateTipValue(smallTipValue, TipUpdateType.TIP_VALUE);
                dialog.dismiss();


            }


        };
    }

    @Override
    public View.OnClickListener setRegularTip() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipModel.updateTipValue(regularTipValue, TipUpdateType.TIP_VALUE);
                dialog.dismiss();


            }
        };
    }

    @Override
    public View.OnClickListener setNoTip() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tip sends an explicit 0.00 amount, then closes like the other choices.
                tipModel.updateTipValue(0.00, TipUpdateType.TIP_VALUE);
                dialog.dismiss();

            }
        };
    }


}
