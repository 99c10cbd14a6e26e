/*
 * A checked exception with a message, raised for missing or invalid tax rates.
 */
package biz.welrelio.ima.service.order;

public class TaxException extends Exception {

	public TaxException(String message) {
		super(message);
	}
}
