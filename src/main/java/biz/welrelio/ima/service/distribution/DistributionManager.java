/*
 * Tracks whether the current order is empty, for pickup or for delivery, and which of those two
 * services the chosen location offers. setDistroAvailability sets the two availability flags from
 * a location's service list, and the state changers consult them: setToDelivery does nothing when
 * only pickup is offered, and setToPickup does nothing when only delivery is. Subclasses supply
 * the default state and react to order totals and item counts through the abstract methods. A new
 * instance starts with an empty order, delivery enabled and pickup disabled, so it counts as
 * delivery-only until availability is set.
 */
package biz.welrelio.ima.service.distribution;

import biz.welrelio.ima.objects.ioms_native_objects.Ioms;

public abstract class DistributionManager {

	protected enum DistroStateEnum { EMPTY_ORDER, PICKUP, DELIVERY}

	protected DistroStateEnum state = DistroStateEnum.EMPTY_ORDER;
	private boolean deliveryAddressConfirmed = false;
	private boolean deliveryDetailsAreSet;
	protected boolean deliveryEnabled = true;
	private boolean pickupEnabled;

	public DistributionManager() {
		deliveryDetailsAreSet = false;
	}

	public  synchronized DistroStateEnum getState() {
		return state;
	}

	public  synchronized void setState(DistroStateEnum state) {
		this.state = state;
	}

	public synchronized boolean isDeliveryDetailsAreSet() {
		return deliveryDetailsAreSet;
	}

	public synchronized void setDeliveryDetailsAreSet(boolean _deliveryDetailsAreSet) {
		this.deliveryDetailsAreSet = _deliveryDetailsAreSet;
	}

	public synchronized boolean isDeliveryEnabled() {
		return deliveryEnabled;
	}

	public synchronized void setDeliveryEnabled(boolean deliveryEnabled) {
		this.deliveryEnabled = deliveryEnabled;
	}

	@Override
	public String toString() {
		return "DistributionManager [state=" + state + ", deliveryDetailsAreSet=" + deliveryDetailsAreSet + ", deliveryEnabled=" + deliveryEnabled+ ", pickupEnabled=" + pickupEnabled + "]";
	}

	public abstract void setToDefault();

	/**
	 * Also requires delivery to be enabled, so a DELIVERY state left over after availability turns
	 * delivery off reads as false.
	 */
	public boolean isDelivery() {
		return deliveryEnabled && state == DistroStateEnum.DELIVERY;
	}

	public void setToCleared() {
		state = DistroStateEnum.EMPTY_ORDER;
	}

	/**
	 * With both services off, isPickupOnly is false, so the state still becomes DELIVERY.
	 */
	public void setToDelivery() {
		if (!isPickupOnly())
			state = DistroStateEnum.DELIVERY;
	}

	public void setToPickup() {
		if (!isDeliveryOnly())
			state = DistroStateEnum.PICKUP;
	}

	public boolean isEmpty() {
		return state == DistroStateEnum.EMPTY_ORDER;
	}

	/**
	 * The order of the tests matters. An empty cart clears the state whatever is offered, a single
	 * offered service is chosen next, and the subclass default applies when both services or
	 * neither are offered. For example, 3 items with only pickup offered ends in PICKUP.
	 */
	protected void  changeFromEmpty(int itemsInCart) {
		if(itemsInCart == 0) {
			setToCleared();
		} else if (isDeliveryOnly()) {
			setToDelivery();
		} else if (isPickupOnly()) {
			setToPickup();
		}else {
			setToDefault();
		}
	}

	private boolean isPickupOnly() {
		return pickupEnabled && !deliveryEnabled;
	}

	public synchronized boolean isPickupEnabled() {
		return pickupEnabled;
	}

	public synchronized void setPickupEnabled(boolean pickupEnabled) {
		this.pickupEnabled = pickupEnabled;
	}

	public boolean isdeliveryEnabled() {
		return deliveryEnabled;
	}

	public boolean isDeliveryOnly() {
		return deliveryEnabled && !pickupEnabled;
	}

	/**
	 * Overload for a boxed value: a null argument turns delivery off. A primitive boolean argument
	 * resolves to the synchronized overload instead, which assigns directly.
	 */
	public void setDeliveryEnabled(Boolean deliveryCapable) {
		if(deliveryCapable != null)
			deliveryEnabled = deliveryCapable;
		else
			deliveryEnabled = false;
	}

	/**
	 * An empty service list leaves both flags false, and a location listing only delivery services
	 * becomes delivery-only.
	 */
	public void setDistroAvailability(Ioms selectedIoms) {
		pickupEnabled = false;
		deliveryEnabled = false;
		for (String service : selectedIoms.services) {
			// Matching is by substring, lowercase or capitalized only. Pickup is tested first, so
			// a service whose name contains both words enables only pickup. Both flags are
			// cleared above, so only the services this location lists are enabled.
			if (service.contains("pickup") || service.contains("Pickup")) {
				pickupEnabled = true;
			} else if (service.contains("delivery") || service.contains("Delivery"))
				deliveryEnabled = true;
		}
	}

	/**
	 * Changes only the availability flags; the current state is left as it is.
	 */
	public void setToDeliveryOnly() {
		pickupEnabled = false;
		deliveryEnabled = true;
	}

	public boolean addressConfirmed() {	return deliveryAddressConfirmed;  }

	public void setAddressConfirmed(boolean confirmation)	{ deliveryAddressConfirmed = confirmation;  }

	public abstract void changeOrder(double orderTotal, int itemCount);

	public abstract void setRadioButtonsByState(DistroRadioButtonView radioButtonView, double orderTotal, int itemCount);

}
