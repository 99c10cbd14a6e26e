package biz.welrelio.ima.service.network_wizard;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.utils.network.InternetConnectionVerifier;

/**
 * Runs a connection task on the calling thread. While the device is online a failed connection is
 * tried again, a few seconds apart; the listener is always called once, with null when no reply
 * came.
 */
public class NetworkWizard {

	private static final int MAX_ATTEMPTS = 3;
	private static final long RETRY_DELAY_MS = 2000;

	public void attemptConnection(Context context, String serverUrl, ConnectionTask task, SuccessfulNetworkListener listener) {
		String out = null;
		for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
			try {
				out = task.run();
				break;
			} catch (NetworkException e) {
				Log.w("NetworkWizard", "Attempt " + attempt + " to reach " + serverUrl + " failed", e);
				if (attempt == MAX_ATTEMPTS || !InternetConnectionVerifier.isConnectedToNetwork(context))
					break;
				SystemClock.sleep(RETRY_DELAY_MS);
			} catch (iomsNotSetException e) {
				Log.e("NetworkWizard", "No server selected", e);
				break;
			}
		}
		listener.onSuccessfulCall(out);
	}
}
