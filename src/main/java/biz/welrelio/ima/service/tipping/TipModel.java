/*
 * Holds the tip for the current order and keeps a VALID, INVALID or DISABLED status in step with
 * the order subtotal and the delivery or pickup minimum. Constructors take settings or copy
 * another model, storing minimums as fractions. Each tip change (updateTipValue, updateByPercent,
 * clear, changeOrderSize) reruns evaluateTipState, which reads the payment type and delivery mode
 * from ClientFacade. When a listener is set, it is sent the new percent or dollars and cents.
 * Getters and setters for the settings are synchronized, but value and the update methods are not.
 */
package biz.welrelio.ima.service.tipping;

import biz.welrelio.ima.activities.confirmOrder.TipUpdateListener;
import biz.welrelio.ima.activities.confirmOrder.TipUpdateType;
import biz.welrelio.ima.objects.modelClasses.TippingSettings;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.DecimalFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class TipModel {

	public TipUpdateListener listener;

	private double value;
	private double defaultPercentage;
	private TipStatus status;

	/**
	 * After the constructor runs, these hold fractions (0.15 for 15%), while findPercentage
	 * returns whole percents.
	 */
	public Double deliveryMinimumTipPercentage;
	public Double pickupMinimumTipPercentage;

	private Boolean deliveryAutoDefault;
	private Boolean pickupAutoDefault;

	private Boolean tippingEnabled;

	public synchronized TipStatus getStatus() {
		return status;
	}

	public synchronized void setStatus(TipStatus status) {
		this.status = status;
	}

	public synchronized Boolean getTippingEnabled() {
		return tippingEnabled;
	}

	public synchronized void setTippingEnabled(Boolean tippingEnabled) {
		this.tippingEnabled = tippingEnabled;
	}

	public synchronized TipUpdateListener getListener() {
		return listener;
	}

	public synchronized void setListener(TipUpdateListener listener) {
		this.listener = listener;
	}

	public synchronized double getDefaultPercentage() {
		return defaultPercentage;
	}

	public synchronized void setDefaultPercentage(double defaultPercentage) {
		this.defaultPercentage = defaultPercentage;
	}

	public synchronized Double getDeliveryMinimumTipPercentage() {
		return deliveryMinimumTipPercentage;
	}

	public synchronized void setDeliveryMinimumTipPercentage(Double deliveryMinimumTipPercentage) {
		this.deliveryMinimumTipPercentage = deliveryMinimumTipPercentage;
	}

	public synchronized Double getPickupMinimumTipPercentage() {
		return pickupMinimumTipPercentage;
	}

	public synchronized void setPickupMinimumTipPercentage(Double pickupMinimumTipPercentage) {
		this.pickupMinimumTipPercentage = pickupMinimumTipPercentage;
	}

	public synchronized Boolean getDeliveryAutoDefault() {
		return deliveryAutoDefault;
	}

	public synchronized void setDeliveryAutoDefault(Boolean deliveryAutoDefault) {
		this.deliveryAutoDefault = deliveryAutoDefault;
	}

	public synchronized Boolean getPickupAutoDefault() {
		return pickupAutoDefault;
	}

	public synchronized void setPickupAutoDefault(Boolean pickupAutoDefault) {
		this.pickupAutoDefault = pickupAutoDefault;
	}

	
	
	@Override
	public String toString() {
		return "TipModel [tippingEnabled=" + tippingEnabled + ", listener="
				+ listener + ", value=" + value + ", defaultPercentage="
				+ defaultPercentage + ", status=" + status
				+ ", deliveryMinimumTipPercentage="
				+ deliveryMinimumTipPercentage
				+ ", pickupMinimumTipPercentage="
				+ pickupMinimumTipPercentage + ", deliveryAutoDefault="
				+ deliveryAutoDefault + ", pickupAutoDefault="
				+ pickupAutoDefault + "]";
	}

	public TipModel(TippingSettings tippingSettings) {
		value = 0;
		this.tippingEnabled = tippingSettings.getTippingEnabled();
		this.defaultPercentage = tippingSettings.getTipPercentage();
		
		this.deliveryMinimumTipPercentage = tippingSettings.getDeliveryMinimumTipPercentage();
		this.pickupMinimumTipPercentage   = tippingSettings.getPickupMinimumTipPercentage();
		this.deliveryAutoDefault = tippingSettings.getDeliveryAutoPupulate();
		this.pickupAutoDefault = tippingSettings.getPickupAutoPupulate();

		if(tippingEnabled == null)
			tippingEnabled = true;

		// A null minimum becomes 0.0, meaning no minimum. A value above 1 is read as a whole
		// percent, so 15 becomes 0.15, while 0.15 is kept as it is.
		if(deliveryMinimumTipPercentage == null)
			deliveryMinimumTipPercentage = 0.0;
		else if(deliveryMinimumTipPercentage > 1)
			deliveryMinimumTipPercentage /= 100.0;

		if(pickupMinimumTipPercentage == null)
			pickupMinimumTipPercentage = 0.0;
		else if(pickupMinimumTipPercentage > 1)
			pickupMinimumTipPercentage /= 100.0;

		if(pickupAutoDefault == null)
			pickupAutoDefault = false;

		if(deliveryAutoDefault == null)
			deliveryAutoDefault = false;

		// Status is worked out here, so a TipModel can only be built once ClientFacade state and
		// an order subtotal are available.
		evaluateTipState();
	}

	private void evaluateTipState() {
		if(!tippingEnabled)
			status = TipStatus.DISABLED;
		else {
			double percent = findPercentage();

			// A cash payment is VALID whatever the tip or minimum.
			if(ClientFacade.getState().getPaymentState().getPaymentType() == PaymentState.PaymentTypeEnum.CASH)
				status = TipStatus.VALID;
			else if(ClientFacade.getState().getDistroManager().isDelivery()){
				// The * 100 puts the fraction on the same scale as percent. With a 0.15 minimum, a
				// 3.00 tip on a 20.00 subtotal gives 15.0 >= 15.0, which is VALID. hasNoMinimum
				// still passes when a zero subtotal has made percent NaN.
				if(percent >= deliveryMinimumTipPercentage * 100 || hasNoMinimum(deliveryMinimumTipPercentage))
					status = TipStatus.VALID;
				else
					status = TipStatus.INVALID;
			}else{
				if(percent >= pickupMinimumTipPercentage * 100 || hasNoMinimum(pickupMinimumTipPercentage))
					status = TipStatus.VALID;
				else
					status = TipStatus.INVALID;
			}
		}
	}
	
	private boolean hasNoMinimum(Double minTipPercent){
		// Treats anything within 0.001 of zero as no minimum, so the check does not depend on an
		// exact floating-point compare.
		return minTipPercent > -0.001 && minTipPercent < 0.001;
	}

	/**
	 * Copies every field except the listener, which stays null. Status is then worked out again
	 * against the current order.
	 */
	public TipModel(TipModel tipState) {
		value = tipState.value;
		defaultPercentage = tipState.defaultPercentage;
		status = tipState.status;
		deliveryMinimumTipPercentage = tipState.deliveryMinimumTipPercentage;
		pickupMinimumTipPercentage = tipState.pickupMinimumTipPercentage;
		deliveryAutoDefault = tipState.deliveryAutoDefault;
		pickupAutoDefault = tipState.pickupAutoDefault;
		tippingEnabled = tipState.tippingEnabled;
		evaluateTipState();
	}

	public void clear(){
		value = 0;
		evaluateTipState();
	}

	public double getValue(){
		return value;
	}

	/**
	 * When applying the percentage to the order total
	 * it will calculate to more than 2 decimal places
	 * <br>
	 * e.g orderTotal x percentage = 7.2776
	 * <br>
	 * This means that we need to round the number to 2 decimal places
	 */
	public static double roundToTwoDecimal(double d){
		// Rounds half up to cents: 7.125 * 100 = 712.5 rounds to 713, giving 7.13.
		return Math.round(d * 100)/100.0;
	}

	public void updateTipValue(double tipValue, TipUpdateType upType)
	{       
		// value ends up holding the tip rounded to cents. The "." separator is fixed so that
		// parseDouble reads the text back in any locale.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		String roundedTip = df.format(roundToTwoDecimal(tipValue));
		value = Double.parseDouble(roundedTip);

		double percent = findPercentage();

		// Dollars and cents come from the unrounded tipValue, and cents is truncated: 7.2776 gives
		// 7 and 27, while value holds 7.28.
		int dollars = (int)tipValue;
		double change = tipValue - dollars;
		int cents = (int)( change * 100 ); 

		// The update type decides what goes back to the listener. A PERCENT update sends only
		// dollars and cents, a TIP_VALUE update sends only the truncated percent, and any other
		// type sends both.
		if(listener != null){
			if(upType != TipUpdateType.PERCENT)
				listener.updatePercent((int)percent);

			if(upType != TipUpdateType.TIP_VALUE)
				listener.updateTip(dollars, cents);
		}

		evaluateTipState();
	}

	/**
	 * 
	 * @return a double corresponding to the percentage of the order the tip is (e.g. 18.0 = 18%) 
	 */
	public double findPercentage(){

		double orderTotal = OrderService.getOrderSubTotal();
		
		// With a zero subtotal this gives NaN or infinity rather than throwing.
		return value / orderTotal * 100.0;
		
	}

	public boolean isZero(){
		return (value < 0.001 && value > -0.001);
	}

	public void updateByPercent(double tipPercent){

		double orderSubtotal = OrderService.getOrderSubTotal();
		// For example, 18% of a 40.00 subtotal sets value to 7.2 before updateTipValue rounds it.
		// updateTipValue already re-evaluates status, so the call after it repeats that work.
		value = tipPercent / 100.0 * orderSubtotal;
		updateTipValue(value,TipUpdateType.PERCENT);

		evaluateTipState();

	}

	/**
	 * This method will update the states related to the total order change.
	 * This is necessary because the tip state is dependent on the total order.
	 */
	public void changeOrderSize(double orderTotal, boolean isDelivery) {
		// Keeps the current tip amount, recomputes its percent against the subtotal OrderService
		// now reports, and sends that percent to the listener.
		updateTipValue(value,TipUpdateType.TIP_VALUE);
		evaluateTipState();
	}

	public String getInvalidErrorMessage(boolean isDelivery){
		// The minimums are stored as fractions, so a 15% minimum is shown as 15.00%.
		return isDelivery ? MasterMenu.name + " requires a minimum tip of " + DecimalFormatter.format(deliveryMinimumTipPercentage * 100) + "%" :
			MasterMenu.name + " requires a minimum tip of " + DecimalFormatter.format(pickupMinimumTipPercentage * 100) + "%";
	}


	public String getTipText() {
		return DecimalFormatter.format(value);
	}

	public String getTipPercent() {
		NumberFormat percentFormatter = NumberFormat.getPercentInstance();
		// findPercentage returns whole percents, so it is divided by 100 before the formatter,
		// which multiplies by 100 again in the default locale: 18.0 is shown as 18%.
		return percentFormatter.format(findPercentage() / 100.0);
	}

}
