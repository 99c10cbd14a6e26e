package biz.welrelio.ima.service.order;

import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.utils.DecimalFormatter;

/**
 * The location's delivery fee, charged only while delivery is chosen. The menu sets it, and a
 * delivery zip code's fee record replaces it.
 */
public class DeliveryFee {

	private double fee;

	public DeliveryFee() {
	}

	public DeliveryFee(Double fee, OrderedItemList orderedItems, DistroService distroService) {
		this.fee = fee;
	}

	public void updateDynamicFeeConstants(TaxObject deliveryRate) {
		updateDeliveryFee(deliveryRate);
	}

	public void updateDeliveryFee(TaxObject deliveryRate) {
		if (deliveryRate.deliveryFee != null)
			fee = deliveryRate.deliveryFee;
	}

	public double getValue() {
		return OrderService.deliverySelected() ? fee : 0;
	}

	public String getDelivery_fee_string() {
		return DecimalFormatter.format(getValue());
	}

	@Override
	public String toString() {
		return "DeliveryFee [fee=" + fee + "]";
	}
}
