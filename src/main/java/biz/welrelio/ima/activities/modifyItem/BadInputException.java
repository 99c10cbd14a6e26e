/*
 * Checked failure from building items and options, e.g. copying an order line.
 */
package biz.welrelio.ima.activities.modifyItem;

public class BadInputException extends Exception {

	public BadInputException(String message) {
		super(message);
	}
}
