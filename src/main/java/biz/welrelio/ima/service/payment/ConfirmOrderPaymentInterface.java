/*
 * The checkout screen's side of payment: it gives a Context and takes the payment answer, the
 * order number, a checkout dialog, errors, a spinner or a silent abort.
 */
package biz.welrelio.ima.service.payment;

import android.content.Context;

import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;

/**
 * The checkout screen as the payment services see it.
 */
public interface ConfirmOrderPaymentInterface {
	Context getContext();
	void verifyPayment(PaymentResponseObject payObject);
	void showOrderNumber(NewOrderResponse iomsOrderResponse);
	void openCheckoutDialog(PaymentTypes payment, NewOrderResponse iomsResponse);
	void abortWithoutError();
	void showError(String title, String description);
	void promptSpinner(String title, String displayMessage);
}
