/*
 * The checkout steps the controller can open next, one per call.
 */
package biz.welrelio.ima.service.order.checkoutWizard;

public interface CheckoutWizardListener {

	void promptOrderType();

	void promptTipScreen();

	void promptPaymentScreen();

	void proceedToCheckout();
}
