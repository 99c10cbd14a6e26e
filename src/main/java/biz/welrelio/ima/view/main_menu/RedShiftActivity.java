/*
 * Keeps one title-less popup with the red shift record layout and one loading spinner in static
 * fields, so any caller can close them through the static methods. show replaces any open popup
 * and wires the new one's dismiss listener to the given callback, and toastSpinner likewise
 * replaces any spinner already showing.
 */
package biz.welrelio.ima.view.main_menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import biz.welrelio.ima.activities.redShift.RedShiftRecordInterface;
import biz.welrelio.ima.activities.shared.LoadingSpinner;
import biz.welrelio.iqos_swipe.R;

public class RedShiftActivity {

    private static RedShiftRecordInterface redInterface;
    private static Dialog popupDialog;
    public static LoadingSpinner spinner;
    /**
     * True only while show is dismissing the previous popup; the dismiss listener skips the
     * callback while it is set.
     */
    private boolean launching = false;

    public void show(Context context, final RedShiftRecordInterface redInter){
        if(popupDialog != null){
            try {

                launching = true;
                popupDialog.dismiss();

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                launching = false;
            }
        }
        popupDialog = new Dialog(context);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.activity_red_shift_record);
        popupDialog.setCancelable(true);
        try{
            popupDialog.show();
            // The listener reads the static fields when it runs, so it calls the interface from
            // the most recent show and dismisses whichever popup is current at that moment.
            popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!launching) {
                        redInterface.onDismiss();
                        popupDialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // Assigned on every call, including when showing the dialog threw, so the stored callback
        // always follows the latest show.
        redInterface = redInter;
    }

    public static void dismiss() {
        if (popupDialog != null) popupDialog.dismiss();
    }

    public static void dismissSpinner(){if(spinner != null) spinner.dismiss();}

    /**
     * Errors from closing the old spinner are printed and ignored, so a new spinner is always
     * created and shown.
     */
    public static void toastSpinner(Context context){
        try {
            if (spinner != null) {
                spinner.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        spinner = new LoadingSpinner(context);
        spinner.toastSpinner( "Please Wait", "Processing Voice Command");
    }

}
