/*
 * Delivery time choice: as soon as possible, or a client-chosen time.
 */
package biz.welrelio.ima.activities.confirmOrder;

public enum DeliveryTimeOptionEnum {
	ASAP,
	CHOOSE_OWN;
}
