package biz.welrelio.ima.service.tipping;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.objects.modelClasses.TippingSettings;
import biz.welrelio.ima.service.clientFacade.ClientFacade;

/**
 * The session's tip: built from the location's tipping settings and kept in step with the order.
 */
public class TippingService {

	/**
	 * A menu without tipping settings turns tipping off.
	 */
	public void loadSettings(GetMenuResponse menuObject_fromIoms) {
		TippingSettings settings = menuObject_fromIoms.tippingSettings != null ? menuObject_fromIoms.tippingSettings : new TippingSettings();
		ClientFacade.getState().setTipState(new TipModel(settings));
	}

	/**
	 * A location that fills the tip in for this order type sets the default percentage while no tip
	 * is chosen; otherwise the tip amount stays and its percentage follows the new subtotal.
	 */
	public void notifyOrderSizeChange(double orderSubtotal, boolean isDelivery) throws TipNotSetException, TippingException {
		TipModel tip = getTip();
		boolean autoDefault = isDelivery ? tip.getDeliveryAutoDefault() : tip.getPickupAutoDefault();
		if (tip.getTippingEnabled() && autoDefault && tip.isZero()) {
			tip.updateByPercent(tip.getDefaultPercentage());
		} else {
			tip.changeOrderSize(orderSubtotal, isDelivery);
		}
	}

	public void clear() throws TippingException {
		getTip().clear();
	}

	public String getTipPercentage(double orderSubtotal) throws TippingException {
		return getTip().getTipPercent();
	}

	public TipModel getTip() throws TipNotSetException {
		TipModel tip = ClientFacade.getState().getTipState();
		if (tip == null)
			throw new TipNotSetException("No tip state");
		return tip;
	}
}
