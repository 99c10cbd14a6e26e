/*
 * Receives the outcome of a payment authorization: success or failure.
 */
package biz.welrelio.ima.service.order;

public interface PaymentAuthListener {

	void onSuccess();

	void onFailure();
}
