package biz.welrelio.ima.utils.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the app. The pool grows as needed, so a task that waits on another (as
 * OrderService does) never blocks the rest.
 */
public class ThreadPoolUtils {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void post(Runnable task) {
		pool.execute(task);
	}
}
