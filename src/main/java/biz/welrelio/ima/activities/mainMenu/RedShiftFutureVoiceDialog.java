/*
 * Shows a full-width dialog on the UI thread where the user picks a future time for a voice order.
 * Backing out calls abortOrder on the listener. When the picker closes its time settings, the
 * dialog is dismissed and pullFutureTime is called. A static flag reports whether the dialog is
 * up.
 */
package biz.welrelio.ima.activities.mainMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

import biz.welrelio.ima.redshift.FutureEventListener;
import biz.welrelio.ima.service.distribution.view.DateTimePickerFields;
import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

public class RedShiftFutureVoiceDialog {

    /**
     * True from just before the dialog is built until its dismiss listener runs.
     */
    private static boolean showing = false;

    public static void promptDialog(final FutureEventListener futureEventListener, final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Dialog futureVoiceDialog = new Dialog(context);
                futureVoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                futureVoiceDialog.setContentView(R.layout.future_voice_layout);
                futureVoiceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                futureVoiceDialog.setCancelable(true);
                // Only the back key cancels the dialog, and cancelling aborts the voice order.
                futureVoiceDialog.setCanceledOnTouchOutside(false);
                futureVoiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        futureVoiceDialog.dismiss();
                        futureEventListener.abortOrder();
                    }
                });
                RedShiftFutureVoiceDialog.showing = true;
                // The picker only needs hideTimeSettings, which finishes the dialog and has the
                // listener read the chosen time.
                new DateTimePickerFields(futureVoiceDialog, context) {

                    @Override
                    protected void updateOrderTime(String pickupTimeForDisplay) {

                    }

                    @Override
                    protected void showDeliveryOrPickup() {

                    }

                    @Override
                    protected void hideTimeSettings() {
                        futureVoiceDialog.dismiss();
                        futureEventListener.pullFutureTime();
                    }
                };
                // Cleared only once the dialog is gone, so isShowing() holds while it is on screen.
                futureVoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        RedShiftFutureVoiceDialog.showing = false;
                    }
                });
                futureVoiceDialog.show();
            }
        };
        // Dialogs must be built on the UI thread, so the work is posted there.
        UiThreadGuard.post(task);
    }

    public static boolean isShowing(){
        return showing;
    }
}
