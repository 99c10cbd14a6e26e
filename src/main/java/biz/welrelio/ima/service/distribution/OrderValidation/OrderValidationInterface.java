/*
 * Receives the single outcome of menu validation: all items available, or the unavailable ids.
 */
package biz.welrelio.ima.service.distribution.OrderValidation;

import java.util.List;

public interface OrderValidationInterface {
	void OnItemsValid();
	void OnItemsInvalid(List<Integer> invalidItems);
	

}
