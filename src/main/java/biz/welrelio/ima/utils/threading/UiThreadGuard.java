package biz.welrelio.ima.utils.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Queues work on the main looper and returns at once, whatever thread it is called from.
 */
public class UiThreadGuard {

	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	public static void post(Runnable task) {
		uiHandler.post(task);
	}
}
