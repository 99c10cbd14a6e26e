package biz.welrelio.ima.objects.modelClasses;

/**
 * A location's tipping rules. tipPercentage is the default tip in whole percent; minimums above 1
 * are whole percents too. Tipping stays off unless the menu turns it on, so the default TipModel
 * built with the session state needs no payment state.
 */
public class TippingSettings {

	private Boolean tippingEnabled = false;
	private double tipPercentage;
	private Double deliveryMinimumTipPercentage;
	private Double pickupMinimumTipPercentage;
	private Boolean deliveryAutoPupulate;
	private Boolean pickupAutoPupulate;

	public Boolean getTippingEnabled() {
		return tippingEnabled;
	}
	public void setTippingEnabled(Boolean tippingEnabled) {
		this.tippingEnabled = tippingEnabled;
	}
	public double getTipPercentage() {
		return tipPercentage;
	}
	public void setTipPercentage(double tipPercentage) {
		this.tipPercentage = tipPercentage;
	}
	public Double getDeliveryMinimumTipPercentage() {
		return deliveryMinimumTipPercentage;
	}
	public Double getPickupMinimumTipPercentage() {
		return pickupMinimumTipPercentage;
	}
	public Boolean getDeliveryAutoPupulate() {
		return deliveryAutoPupulate;
	}
	public Boolean getPickupAutoPupulate() {
		return pickupAutoPupulate;
	}
}
