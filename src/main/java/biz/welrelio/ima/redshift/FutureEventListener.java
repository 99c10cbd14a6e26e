package biz.welrelio.ima.redshift;

/**
 * A voice order waiting for a future order time: the time was picked, or the choice was given up.
 */
public interface FutureEventListener {
	void pullFutureTime();
	void abortOrder();
}
