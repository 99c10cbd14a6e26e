package biz.welrelio.ima.service.order.checkoutWizard;

/**
 * HEAVYMODE walks the customer through order type, tip and payment before checkout; LIGHT_MODE and
 * NONE check out at once and ask only for what is missing.
 */
public enum CheckoutWizardMode {
	NONE,
	LIGHT_MODE,
	HEAVYMODE
}
