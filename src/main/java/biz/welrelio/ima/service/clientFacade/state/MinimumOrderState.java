/*
 * Tracks whether an order total meets its minimum in one of two modes, chosen by the current
 * status. CONDITIONAL statuses are checked against conditionalMinOrder and all others against
 * minimumOrder. A total below the minimum counts as invalid only while the distribution manager
 * reports delivery.
 */
package biz.welrelio.ima.service.clientFacade.state;

import biz.welrelio.ima.service.clientFacade.ClientFacade;

public class MinimumOrderState {
	
	public double minimumOrder = 0;
	public Double conditionalMinOrder;
	public String conditionalGeoArea;
	
	public MinimumOrderStatus status = MinimumOrderStatus.INVALID_AMOUNT;
	
	@Override
	public String toString() {
		return "MinimumOrderState [minimumOrder=" + minimumOrder + ", status="
				+ status + "]";
	}
	/**
	 * Update state based on new total.
	 * @param total
	 */
	public void updateState(double total) {

		//validate minimum order or conditionalMinimumOrder
		if (this.status == MinimumOrderStatus.CONDITIONAL_INVALID || status == MinimumOrderStatus.CONDITIONAL_VALID) {
			// conditionalMinOrder is unboxed here, so it must be set before status takes a
			// CONDITIONAL value; e.g. a limit of 20, a total of 18 and delivery give
			// CONDITIONAL_INVALID.
			if (total < conditionalMinOrder && ClientFacade.getState().getDistroManager().isDelivery()) {
				status =  MinimumOrderStatus.CONDITIONAL_INVALID;
			} else {
				status =  MinimumOrderStatus.CONDITIONAL_VALID;
			}
		} else {
			if (total < minimumOrder && ClientFacade.getState().getDistroManager().isDelivery()) {
				this.status = MinimumOrderStatus.INVALID_AMOUNT;
			} else {
				this.status = MinimumOrderStatus.VALID_AMOUNT;
			}
		}
	}
	
}
