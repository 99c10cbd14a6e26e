package biz.welrelio.ima.service.payment;

/**
 * Which gateway a saved card belongs to.
 */
public enum PaymentTypesEnum {
	AUTHORIZE,
	MERCURY
}
