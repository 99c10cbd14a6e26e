package biz.welrelio.ima.view;

import android.content.Context;

import biz.welrelio.ima.activities.confirmOrder.DistroPayment_Interface;

/**
 * The checkout screen as the payment settings dialog sees it.
 */
public interface ConfirmOrderPaymentView extends DistroPayment_Interface {
	Context getContext();
	void onCheckoutPaymentFilled();
}
