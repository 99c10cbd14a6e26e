package biz.welrelio.ima.redshift;

/**
 * The screen that asks for a future order time when a voice order cannot be made now.
 */
public interface RedShiftFutureListener {
	void promptFutureOrderDialog(FutureEventListener futureEventListener);
}
