/*
 * Sets the checkout button, the subtotal text and the error label from the minimum order status in
 * the shared state. The two valid statuses enable checkout only when the tip status is not
 * INVALID, and they hide the error. The two invalid statuses always disable checkout and colour
 * the subtotal red. They also show their message in the label and as a toast when the subtotal is
 * tapped. A status that no case matches leaves every view unchanged.
 */
package biz.welrelio.ima.activities.confirmOrder;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.tipping.TipStatus;
import biz.welrelio.ima.utils.DecimalFormatter;

public class MinimumOrderViewController {
	
	/**
	 * The views reflect the state only at the moment of the call, so a caller runs this again
	 * after the order or the tip changes.
	 */
	public static void updateByState(TextView orderSubtotal, Button checkOutBtn, TextView minOrderError){
		switch(ClientFacade.getState().minimumOrderState.status){
			case VALID_AMOUNT:
				// If the tip is INVALID, the button is neither enabled nor disabled here and keeps
				// its earlier look.
				if( ClientFacade.getState().getTipState().getStatus() != TipStatus.INVALID ){
					checkOutBtn.setEnabled(true);
					//setBackgroundColor
					checkOutBtn.setBackgroundColor( Color.parseColor("#6DD865") );
				}//endif
				orderSubtotal.setTextColor(Color.BLACK);
				// Clearing the listener removes the toast that an earlier invalid pass set up.
				orderSubtotal.setOnClickListener(null);
				minOrderError.setVisibility(View.GONE);
				break;
			case INVALID_AMOUNT:
				checkOutBtn.setEnabled(false);
				//setBackgroundColor
				checkOutBtn.setBackgroundColor( Color.parseColor("#c4c4c4") );
				orderSubtotal.setTextColor(Color.RED);
				
				// If the formatter gives 15.00, the message reads "A minimum Order of $15.00 is
				// required for delivery."
				String minimumOrder = DecimalFormatter.format(ClientFacade.getState().minimumOrderState.minimumOrder);
				final String message = "A minimum Order of $" + minimumOrder + " is required for delivery.";
				
				orderSubtotal.setOnClickListener( new View.OnClickListener(){
					public void onClick(View v) {
						Toast.makeText(v.getContext(), message, Toast.LENGTH_LONG).show();
					}
				});
				minOrderError.invalidate();
				minOrderError.setVisibility(View.VISIBLE);
				minOrderError.setText(message);
				break;

			case CONDITIONAL_VALID:
				if( ClientFacade.getState().getTipState().getStatus() != TipStatus.INVALID ){
					checkOutBtn.setEnabled(true);
					//setBackgroundColor
					checkOutBtn.setBackgroundColor( Color.parseColor("#6DD865") );
				}//endif
				orderSubtotal.setTextColor(Color.BLACK);
				orderSubtotal.setOnClickListener(null);
				minOrderError.setVisibility(View.GONE);
				break;
			case CONDITIONAL_INVALID:
				checkOutBtn.setEnabled(false);
				//setBackgroundColor
				checkOutBtn.setBackgroundColor( Color.parseColor("#c4c4c4") );
				orderSubtotal.setTextColor(Color.RED);

				String conditionMinOrder = DecimalFormatter.format(ClientFacade.getState().minimumOrderState.conditionalMinOrder);
				String geofenceArea = ClientFacade.getState().minimumOrderState.conditionalGeoArea;
				// The area name and the conditional minimum both come from the state, unlike the
				// fixed delivery minimum used in the INVALID_AMOUNT case.
				final String conditionMessage = "Deliveries to " + geofenceArea + " are subject to an extended distance minimum order amount of $" + conditionMinOrder;

				orderSubtotal.setOnClickListener( new View.OnClickListener(){
					public void onClick(View v) {
						Toast.makeText(v.getContext(), conditionMessage, Toast.LENGTH_LONG).show();
					}
				});
				// The label is shown even if it was hidden by a valid status on an earlier call.
				minOrderError.setVisibility(View.VISIBLE);
				minOrderError.setText(conditionMessage);

				break;

		}//end switch
	}//endvoid

}//endclass
