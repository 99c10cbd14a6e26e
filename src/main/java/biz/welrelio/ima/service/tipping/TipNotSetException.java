/*
 * Thrown by TippingService.getTip when the session holds no tip state yet.
 */
package biz.welrelio.ima.service.tipping;

public class TipNotSetException extends TippingException {

	public TipNotSetException(String message) {
		super(message);
	}
}
