package biz.welrelio.ima.service.distribution.validateAddress;

import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.MinimumOrderState;
import biz.welrelio.ima.service.clientFacade.state.MinimumOrderStatus;
import biz.welrelio.ima.service.order.OrderService;

/**
 * Applies the minimum order of the delivery area a validated address lies in. An area without its
 * own minimum puts the location's ordinary minimum back in force.
 */
public class DynamMinOrderController {

	public static void updateMinimumOrder(TaxObject deliveryArea) {
		MinimumOrderState minimumOrderState = ClientFacade.getState().minimumOrderState;
		if (deliveryArea.minimumOrder != null) {
			minimumOrderState.conditionalMinOrder = deliveryArea.minimumOrder;
			minimumOrderState.conditionalGeoArea = deliveryArea.geoArea;
			minimumOrderState.status = MinimumOrderStatus.CONDITIONAL_VALID;
		} else {
			minimumOrderState.status = MinimumOrderStatus.VALID_AMOUNT;
		}
		minimumOrderState.updateState(OrderService.getOrderSubTotal());
	}
}
