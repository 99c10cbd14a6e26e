package biz.welrelio.ima.activities.confirmOrder;

/**
 *
 * A listener that will be notified whenever the client has chosen either the Delivery or the Pick-Up option.
 *
 */
public interface DeliverySelectionListener {
	/**
	 * Called when the client picks delivery.
	 */
	public void deliveryFieldSelected();
	/**
	 * Called when the client picks pick-up.
	 */
	public void pickupFieldSelected();
}
