/*
 * Marks the address confirmed first. When the saved address fails verification it calls
 * startWithNewValues directly; otherwise it asks the user in a dialog and relays the button they
 * choose.
 */
package biz.welrelio.ima.service.distribution.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;

/**
 * Before the first delivery setup of an order, offers the saved delivery address (if any) for reuse.
 * Either answer confirms the address for the rest of the order.
 */
public class ReturningCheckController {

    public static void checkForExistingAddress(Context context, final ReturnCheckListener listener) {
        // Set before any answer, so the address counts as confirmed even while the dialog is still
        // open.
        ClientFacade.getState().getDistroManager().setAddressConfirmed(true);
        DeliveryAddressModel savedAddress = ClientFacade.getState().getDistroData().getAddressFields();
        // An unverified saved address skips the dialog, and the listener is called at once on the
        // calling thread.
        if (!savedAddress.isVerified()) {
            listener.startWithNewValues();
            return;
        }
        // Not cancellable, so back or an outside tap cannot close it without one of the two
        // listener calls; the message shows the address as formatForDisplay(2) lays it out.
        new AlertDialog.Builder(context)
                .setTitle("Delivery Address")
                .setMessage("Deliver to this address?\n\n" + savedAddress.formatForDisplay(2))
                .setCancelable(false)
                .setPositiveButton("Use this address", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.keepOldValues();
                    }
                })
                .setNegativeButton("New address", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.startWithNewValues();
                    }
                })
                .show();
    }
}
