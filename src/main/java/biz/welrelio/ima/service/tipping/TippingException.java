/*
 * Checked base of the tipping errors; TipNotSetException extends it, and TippingService declares
 * it.
 */
package biz.welrelio.ima.service.tipping;

public class TippingException extends Exception {

	public TippingException(String message) {
		super(message);
	}
}
