package biz.welrelio.ima.objects.modelClasses;

import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;

/**
 * A payment type a location accepts. id 1 is Authorize.net, 2 Mercury, 3 pay at pickup.
 */
public class PaymentTypes {

	private Integer id;
	private String typeLabel;
	private PaymentTypes_values values;

	public PaymentTypes() {
	}

	public PaymentTypes(PaymentTypes paymentType) {
		id = paymentType.id;
		typeLabel = paymentType.typeLabel;
		values = paymentType.values;
	}

	public Integer getId() {
		return id;
	}
	public String getTypeLabel() {
		return typeLabel;
	}
	public PaymentTypes_values getValues() {
		return values;
	}
}
