/*
 * Runs a NetworkRunnable on the calling thread and asks the user what to do when it fails. If
 * run() returns true, onSuccess() follows on the same thread. Otherwise a Runnable is posted
 * through UiThreadGuard. It checks connectivity and shows either a Try Again/Cancel dialog or an
 * Ok notice. Try Again posts a fresh performRepeatingTask call to ThreadPoolUtils, so attempts
 * repeat with no limit until one succeeds. Cancel and Ok both end the cycle through abort().
 */
package biz.welrelio.ima.utils.network;

import android.util.Log;

import biz.welrelio.ima.utils.ConfirmationOptionListener;
import biz.welrelio.ima.utils.DialogUtils;
import biz.welrelio.ima.utils.InformationDialogListener;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

public class NetworkRetryUtilities {

    /**
     * Blocks the caller while task.run() executes. The retry path itself calls this method from a
     * ThreadPoolUtils thread, not the main thread.
     */
    public static void performRepeatingTask (final NetworkRunnable task) {


        if (task.run()) {

            // task is successfully executed
            Log.d("NetworkThreadName", Thread.currentThread().getName());
            // onSuccess runs on the thread that called run(), not on the main thread, so any UI
            // work inside it needs its own posting.
            task.onSuccess();
        } else {

            // task execution failed.. try to identify if network is not available

            UiThreadGuard.post(new Runnable() {
                @Override
                public void run () {


                    // Connectivity is checked only after a failure. With a live connection the
                    // problem is taken to be the server, and a retry is offered. Without one, only
                    // an Ok notice is shown. task.getContext() serves both for this check and as
                    // the dialog's context.
                    if (InternetConnectionVerifier.isConnectedToNetwork(task.getContext())) {

                        DialogUtils.showConfirmationDialog(
                                task.getContext(),
                                "Network issue",
                                "We are having trouble conecting server",
                                "Try Again",
                                "Cancel",
                                new ConfirmationOptionListener () {
                                    @Override
                                    public void onPositiveButtonClick () {
                                        // Called from the button click on the main thread, so
                                        // the retry is handed to a pool thread for its network call.
                                        ThreadPoolUtils.post(new Runnable() {
                                            @Override
                                            public void run () {
                                                // Each retry starts as a new pool task rather than a
                                                // nested call, so repeated failures don't deepen one
                                                // stack.
                                                performRepeatingTask(task); // repeat this task if it is failed
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNegativeButtonClick () {
                                        // Cancelling ends the cycle, and onSuccess is never called
                                        // for this task.
                                        task.abort();
                                    }
                                }
                        );

                    } else {

                        DialogUtils.showInformationDialog(
                                task.getContext(),
                                "Internet not Available",
                                "Your devices is not connected to Internet. Enable Wifi / Mobile conectivity.",
                                new InformationDialogListener() {
                                    @Override
                                    public void onAccept () {
                                        // With no network there is no retry: Ok aborts the task
                                        // even if the user turns on connectivity afterward.
                                        task.abort();
                                    }
                                }
                        );

                    }



                }
            });

        }

    }

}
