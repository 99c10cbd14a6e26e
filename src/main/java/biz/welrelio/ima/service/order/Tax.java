package biz.welrelio.ima.service.order;

import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.utils.DecimalFormatter;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tax of the order: each line taxed at the rate of its tax category. Rates come with the menu and,
 * for a delivery, with the delivery zip code, whose rates replace those of the same categories
 * while delivery is chosen.
 */
public class Tax {

	private static TaxListener activityListener;
	private final OrderedItemList orderedItems;
	private HashMap<Integer, Double> ratesByCategory = new HashMap<Integer, Double>();
	private HashMap<Integer, Double> deliveryRatesByCategory = new HashMap<Integer, Double>();
	private double value;

	public Tax(OrderedItemList orderedItems) {
		this.orderedItems = orderedItems;
	}

	public static void setActivityListener(TaxListener listener) {
		activityListener = listener;
	}

	/**
	 * Entries without a tax category are delivery fee records and are skipped; a list that holds
	 * one is a delivery zip code's and replaces the previous zip code's rates.
	 */
	public void updateTaxCategories(ArrayList<TaxObject> taxRates) throws TaxException {
		if (taxRates == null)
			throw new TaxException("No tax rates");
		HashMap<Integer, Double> rates = ratesByCategory;
		for (TaxObject rate : taxRates) {
			if (rate.taxCategoryId == null)
				rates = deliveryRatesByCategory = new HashMap<Integer, Double>();
		}
		for (TaxObject rate : taxRates) {
			if (rate.taxCategoryId == null)
				continue;
			if (rate.taxRate == null || rate.taxRate < 0)
				throw new TaxException("Tax category " + rate.taxCategoryId + " has no valid rate");
			rates.put(rate.taxCategoryId, rate.taxRate);
		}
		updateTax();
	}

	/**
	 * For example a 20.00 line at 0.08 gives 1.60. The total is rounded to cents and shown by the
	 * listener on the UI thread.
	 */
	public void updateTax() {
		double total = 0;
		for (OrderSummaryItem item : orderedItems.getOrderedItemsList()) {
			Double rate = OrderService.deliverySelected() ? deliveryRatesByCategory.get(item.taxCategoryId) : null;
			if (rate == null)
				rate = ratesByCategory.get(item.taxCategoryId);
			if (rate != null)
				total += (item.itemPrice + item.getPriceOfOptions()) * item.quantity * rate;
		}
		value = Math.round(total * 100) / 100.0;
		final String taxText = DecimalFormatter.format(value);
		final TaxListener listener = activityListener;
		if (listener != null) {
			UiThreadGuard.post(new Runnable() {
				@Override
				public void run() {
					listener.onTaxChange(taxText);
				}
			});
		}
	}

	public double valueOfTax() {
		return value;
	}

	@Override
	public String toString() {
		return "Tax [ratesByCategory=" + ratesByCategory + ", deliveryRatesByCategory=" + deliveryRatesByCategory + ", value=" + value + "]";
	}
}
