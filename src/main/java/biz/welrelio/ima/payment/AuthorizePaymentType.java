package biz.welrelio.ima.payment;

/**
 * AUTH_ONLY keeps the card pre-authorisation only; AUTH_AND_CAPTURE captures the order total.
 */
public enum AuthorizePaymentType {
	AUTH_AND_CAPTURE,
	AUTH_ONLY
}
