package biz.welrelio.ima.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

/**
 * Message dialogs. Each is shown on the UI thread, so any thread may ask for one.
 */
public class DisplayMessage {

	public void infoMessage(final Context context, final String title, final String message) {
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				DialogUtils.showInformationDialog(context, title, message, null);
			}
		});
	}

	public void showNoMenusTryFuture(final Context context, final String title, final String message,
			final DialogInterface.OnClickListener orderLater, final DialogInterface.OnClickListener goBack) {
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton("Order Later", orderLater)
						.setNegativeButton("Back", goBack)
						.show();
			}
		});
	}

	/**
	 * MasterMenu is told while the message is up, so the menu check does not stack another one.
	 */
	public void menusHaveChangedMessage(final Context context) {
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Menu Updated")
						.setMessage("The menus have changed. Please check your order.")
						.setPositiveButton("Ok", null)
						.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						MasterMenu.onDismissUpdateMessage();
					}
				});
				MasterMenu.onShowUpdateMessage();
				dialog.show();
			}
		});
	}
}
