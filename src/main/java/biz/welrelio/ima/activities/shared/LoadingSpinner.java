/*
 * Keeps one dialog field that toastSpinner replaces, updateMessage edits and dismiss closes. Each
 * call goes through onMainThread, so every read and write of that field happens on one thread.
 */
package biz.welrelio.ima.activities.shared;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import biz.welrelio.ima.utils.threading.UiThreadGuard;

/**
 * A progress dialog the user cannot cancel. Every call may come from any thread; the dialog work
 * always runs on the main thread.
 */
public class LoadingSpinner {

	private final Context context;
	private ProgressDialog dialog;

	public LoadingSpinner(Context context) {
		this.context = context;
	}

	public void toastSpinner(String title, String message) {
		toastSpinner(title, message, context);
	}

	public void toastSpinner(final String title, final String message, final Context c) {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					// Closing the old dialog first keeps a second call from leaving a dialog on
					// screen that no field refers to.
					dialog.dismiss();
				}
				// Indeterminate and not cancelable; it uses the Context passed to this call, not
				// the one held by the constructor.
				dialog = ProgressDialog.show(c, title, message, true, false);
			}
		});
	}

	public void updateMessage(final String message) {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				// Before any toastSpinner has run, dialog is null and the message is dropped.
				if (dialog != null) {
					dialog.setMessage(message);
				}
			}
		});
	}

	public void dismiss() {
		onMainThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private static void onMainThread(Runnable task) {
		// On the main thread the task runs at once and finishes before the call returns; from any
		// other thread it is posted and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			UiThreadGuard.post(task);
		}
	}
}
