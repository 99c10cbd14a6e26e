/*
 * Shows a one-button error dialog saying the voice input could not be used. It is built and shown
 * from a task posted to the UI thread, so it can be called from any thread.
 */
package biz.welrelio.ima.activities.mainMenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import biz.welrelio.ima.utils.threading.UiThreadGuard;
import biz.welrelio.iqos_swipe.R;

public class RedShiftUnIntelligibleDialog {

        public static void promptDialog(final Context context) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Error");
                // The message text comes from a string resource.
                dialogBuilder.setMessage(R.string.redShiftVoiceEmptyMessage);

                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                AlertDialog voiceEmptyDialog = dialogBuilder.create();
                voiceEmptyDialog.show();
            }
        };
        UiThreadGuard.post(task);
    }
}
