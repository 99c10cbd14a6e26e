/*
 * Static helpers that build and show AlertDialogs the user cannot cancel. Each button click runs
 * the caller's listener first and then dismisses the dialog, so the listener runs while the dialog
 * is still on screen.
 */
package biz.welrelio.ima.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * Treats a null dialog as not showing, so callers can check a reference that was never
     * assigned without a null test of their own.
     */
    public static boolean isShowing (Dialog dialog) {

        return (dialog != null)
                ? dialog.isShowing()
                : false;
    }

    public static void showConfirmationDialog (Context mContext,
                                               String mTitle,
                                               String mMessage,
                                               String mPositiveText,
                                               String mNegativeText,
                                               final ConfirmationOptionListener mConfirmationListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle(mTitle);

        alertDialogBuilder
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton(mPositiveText,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // The listener must be non-null because it is called without a check.
                        mConfirmationListener.onPositiveButtonClick();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(mNegativeText,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        mConfirmationListener.onNegativeButtonClick();
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Android dialogs must be shown from the main thread, so callers on other threads must
        // post there first.
        alertDialog.show();

    }

    public static void showInformationDialog (Context mContext, String mTitle, String mMessage, final InformationDialogListener mListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle(mTitle);

        alertDialogBuilder
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // A null listener is allowed: the button then only dismisses the dialog.
                        if (mListener != null)
                        mListener.onAccept();

                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
