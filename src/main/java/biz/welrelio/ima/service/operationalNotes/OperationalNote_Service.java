package biz.welrelio.ima.service.operationalNotes;

import android.os.Build;
import android.util.Log;

/**
 * Operational notes: coded reports of problems met at run time (1000 payment or internal,
 * 2000 menu load, 4000 data), written to the device log. Never throws.
 */
public class OperationalNote_Service {

	private static final String TAG = "OperationalNote";

	public static void onLaunch() {
		Log.i(TAG, "Launched on " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
	}

	/**
	 * Returns the message, so a caller can pass it on as its error text.
	 */
	public static String postNote(int code, String message) {
		Log.e(TAG, code + ": " + message);
		return message;
	}
}
