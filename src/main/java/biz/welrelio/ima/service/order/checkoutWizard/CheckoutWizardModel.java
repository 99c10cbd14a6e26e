/*
 * Flags for which checkout steps the customer has seen in the current order, plus whether the
 * wizard is running; reset clears all four. Every accessor is synchronized on the model, so
 * threads reading and writing the flags see each other's updates.
 */
package biz.welrelio.ima.service.order.checkoutWizard;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.tipping.TipStatus;

/**
 * Which checkout steps the customer has seen for the current order.
 */
public class CheckoutWizardModel {

	private boolean orderTypeViewed;
	private boolean paymentViewed;
	private boolean tipViewed;
	/**
	 * Set by the controller when a heavy-mode checkout begins; cleared only by reset or the
	 * setter.
	 */
	private boolean inWizard;

	public synchronized void reset() {
		orderTypeViewed = false;
		paymentViewed = false;
		tipViewed = false;
		inWizard = false;
	}

	public synchronized boolean isOrderTypeViewed() {
		return orderTypeViewed;
	}

	public synchronized void setOrderTypeViewed(boolean orderTypeViewed) {
		this.orderTypeViewed = orderTypeViewed;
	}

	public synchronized boolean isPaymentViewed() {
		return paymentViewed;
	}

	public synchronized void setPaymentViewed(boolean paymentViewed) {
		this.paymentViewed = paymentViewed;
	}

	public synchronized boolean isTipViewed() {
		return tipViewed;
	}

	public synchronized void setTipViewed(boolean tipViewed) {
		this.tipViewed = tipViewed;
	}

	public synchronized boolean isInWizard() {
		return inWizard;
	}

	public synchronized void setInWizard(boolean inWizard) {
		this.inWizard = inWizard;
	}

	/**
	 * Label of the payment screen's button: "Checkout" when the order type is set and the tip is
	 * acceptable, otherwise "Next".
	 */
	public synchronized String getWizardNextStepLabel() {
		// The tip blocks only when tipping is enabled and its status is INVALID. For example, a
		// seen order type with a valid tip gives "Checkout", while an unseen order type gives
		// "Next".
		boolean tipNeeded = ClientFacade.getState().tipState.getTippingEnabled()
				&& ClientFacade.getState().tipState.getStatus() == TipStatus.INVALID;
		return orderTypeViewed && !tipNeeded ? "Checkout" : "Next";
	}

	@Override
	public String toString() {
		return "CheckoutWizardModel [orderTypeViewed=" + orderTypeViewed + ", paymentViewed=" + paymentViewed
				+ ", tipViewed=" + tipViewed + ", inWizard=" + inWizard + "]";
	}
}
