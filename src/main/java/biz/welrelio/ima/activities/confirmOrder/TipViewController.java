package biz.welrelio.ima.activities.confirmOrder;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.objects.modelClasses.TippingSettings;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.tipping.TipModel;
import biz.welrelio.ima.utils.DecimalFormatter;

/**
 * Updates the tipping views from the current tip state.
 *
 * If the payment is cash, the tip is shown as not included.
 * If the tip is invalid, a minimum tip error is shown and checkout is disabled.
 * If tipping is disabled, the tip views are hidden.
 */
public class TipViewController {

    /**
     * Updates the tip views and the checkout button for the current payment type and tip status.
     */
    public static void updateByState(Button addTip, Button checkOut, TextView tipTotal, TextView tipError, TextView tipPercentView){
        //check to see if the state is null
        if(ClientFacade.getState().getTipState() == null){
            // A missing tip state is replaced with a disabled, zero-percent TipModel, so the
            // status switch always has a state. The substitution is logged as an operational note.
            TippingSettings settings = new TippingSettings();
            settings.setTippingEnabled(false);
            settings.setTipPercentage(0.0);
            TipModel tipState = new TipModel(settings);
            ClientFacade.getState().setTipState(tipState);
            OperationalNote_Service.postNote(1000, "Internal issue: TipState is null - created tipState");
        }

        //Check if cash
        if(ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.CASH){
            // Cash skips the status switch; a cash tip is never below the minimum, so checkout is
            // enabled as for a valid tip.
            checkOut.setEnabled(true);
            checkOut.setBackgroundColor(Color.parseColor("#6DD865"));
            tipTotal.setOnClickListener(null);
            tipTotal.setText("Tip not included");
            tipPercentView.setVisibility(View.INVISIBLE);
            addTip.setVisibility(View.VISIBLE);
            tipTotal.setTextColor(Color.BLACK);
            tipError.setVisibility(View.GONE);
        }else{

            tipPercentView.setVisibility(View.VISIBLE);
            tipTotal.setText(ClientFacade.getState().getTipState().getTipText());
            tipPercentView.setText(ClientFacade.getState().getTipState().getTipPercent());
            switch(ClientFacade.getState().getTipState().getStatus()){
                // VALID re-enables checkout and hides the error, undoing an earlier INVALID.
                case VALID:
                    checkOut.setEnabled(true);
                    checkOut.setBackgroundColor(Color.parseColor("#6DD865"));
                    tipTotal.setOnClickListener(null);
                    tipTotal.setTextColor(Color.BLACK);
                    tipError.setVisibility(View.GONE);
                    break;
                case DISABLED:
                    // DISABLED hides the tip views but leaves checkout's enabled state as it was.
                    addTip.setEnabled(false);
                    addTip.setVisibility(View.INVISIBLE);
                    tipTotal.setVisibility(View.INVISIBLE);
                    tipPercentView.setVisibility(View.INVISIBLE);
                    tipError.setVisibility(View.GONE);
                    break;
                case INVALID:
                    checkOut.setEnabled(false);
                    checkOut.setBackgroundColor(Color.parseColor("#c4c4c4"));
                    tipTotal.setTextColor(Color.RED);

                    String minimumTipMessageString="";

                    //Below minimum Tip
                    if (ClientFacade.getState().getDistroManager().isDelivery())
                        minimumTipMessageString = DecimalFormatter.format(ClientFacade.getState().getTipState().deliveryMinimumTipPercentage*100);
                    else
                        minimumTipMessageString = DecimalFormatter.format(ClientFacade.getState().getTipState().pickupMinimumTipPercentage*100);

                    final String message = "A minimum tip of "+minimumTipMessageString+"% is required.";

                    // Tapping the tip total repeats the minimum-tip message as a toast. The
                    // listener is set only here; a valid or cash tip removes it.
                    tipTotal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(v.getContext(),message, Toast.LENGTH_LONG).show();
                        }
                    });
                    tipError.setText(message);
                    tipError.setVisibility(View.VISIBLE);
                    break;
                default:

                    break;
            }
        }
    }
    /**
     * Variant for screens with only an error label and a next button. It uses the same null-state
     * fallback but does not check for cash payment.
     */
    public static void updateByState(TextView errors, Button next){
        //check to see if the state is null
        if(ClientFacade.getState().getTipState() == null){
            TippingSettings settings = new TippingSettings();
            settings.setTippingEnabled(false);
            settings.setTipPercentage(0.0);
            TipModel tipState = new TipModel(settings);
            ClientFacade.getState().setTipState(tipState);
            OperationalNote_Service.postNote(1000, "Internal issue: TipState is null - created tipState");
        }

        switch(ClientFacade.getState().getTipState().getStatus()){
            case VALID:
                next.setEnabled(true);
                next.setBackgroundColor(Color.parseColor("#6DD865"));
                errors.setVisibility(View.GONE);
                break;
            case INVALID:
                next.setEnabled(false);
                next.setBackgroundColor(Color.parseColor("#c4c4c4"));
                String minimumTipString="";
                //Below minimum Tip
                if (ClientFacade.getState().getDistroManager().isDelivery())
                    minimumTipString = DecimalFormatter.format(ClientFacade.getState().getTipState().deliveryMinimumTipPercentage*100);
                else
                    minimumTipString = DecimalFormatter.format(ClientFacade.getState().getTipState().pickupMinimumTipPercentage*100);

                String message = "A minimum tip of "+minimumTipString+"% is required.";
                errors.setText(message);
                errors.setVisibility(View.VISIBLE);
                break;
            // DISABLED leaves both the next button and the error label unchanged.
            case DISABLED:

                break;
            default:

                break;
        }
    }
}
