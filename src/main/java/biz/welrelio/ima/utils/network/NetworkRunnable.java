package biz.welrelio.ima.utils.network;

import android.content.Context;

/**
 * A network task for NetworkRetryUtilities: run() reports success, onSuccess follows it on the
 * same thread, abort is called when the user gives up.
 */
public interface NetworkRunnable {

	boolean run();

	void onSuccess();

	Context getContext();

	void abort();
}
