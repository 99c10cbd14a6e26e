package biz.welrelio.ima.dynamic_options_2;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.modifyOption.DynamicOptionListener;

/**
 * A price and availability of an option (or of one of its values) that holds while the value of
 * another option that drives it is chosen.
 */
public abstract class ServiceUpdatedOptionEntry {

	protected int optionId;
	protected double price;
	protected boolean available;

	protected ServiceUpdatedOptionEntry(int optionId, double price, boolean available) {
		this.optionId = optionId;
		this.price = price;
		this.available = available;
	}

	/**
	 * The value this entry prices, or null when it prices the whole option.
	 */
	public abstract Integer getValueId();

	/**
	 * Shows the price and availability on the editor's view of the option, if one is open.
	 */
	public void update() {
		DynamicOptionListener view = ClientFacade.getState().dynamicOptionViewMap.get(optionId);
		if (view != null) {
			view.onDynamicUpdate(getValueId(), price, available);
		}
	}

	public int getOptionId() {
		return optionId;
	}

	public double getPrice() {
		return price;
	}

	public boolean getAvailability() {
		return available;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [optionId=" + optionId + ", valueId=" + getValueId() + ", price=" + price
				+ ", available=" + available + "]";
	}
}
