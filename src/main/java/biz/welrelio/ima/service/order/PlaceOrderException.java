/*
 * A checked exception carrying a message about a failed order placement.
 */
package biz.welrelio.ima.service.order;

public class PlaceOrderException extends Exception {

	public PlaceOrderException(String message) {
		super(message);
	}
}
