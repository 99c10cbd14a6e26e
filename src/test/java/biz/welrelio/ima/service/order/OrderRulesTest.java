/*
 * Checks order totals and the minimum-order rule for the location opened by openMain(0), calling
 * the order services directly. Tax rate lists are parsed from JSON with single quotes by rates().
 * The grand total is rounded to cents by total(). Both tests share static state in OrderService
 * and ClientFacade, so every step sets pickup or delivery itself before reading a result.
 */
package biz.welrelio.ima.service.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.MinimumOrderViewController;
import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.MinimumOrderState;
import biz.welrelio.ima.service.clientFacade.state.MinimumOrderStatus;
import biz.welrelio.ima.service.distribution.validateAddress.DynamMinOrderController;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;

/** Bountiful Grill's order rules: totals, tax by category and by delivery zip, delivery fee, minimum order. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

	/**
	 * The burger is 21.00 for two and the rings are 3.75, so the subtotal is 24.75.
	 */
	@Test
	public void totalsAndTaxByCategoryAndZip() throws Exception {
		StandInApp.openMain(0);
		OrderSummaryItem burger = new OrderSummaryItem(MasterMenu.menuItemMap.get(11));
		burger.add_option(101, 1012, false);
		burger.add_option(102, 1021, true);
		burger.quantity = 2;
		OrderSummaryItem rings = new OrderSummaryItem(MasterMenu.menuItemMap.get(14));
		// Category 9 has no rate at the location, so only the burger is taxed at pickup.
		rings.taxCategoryId = 9;
		OrderService.addToOrder(burger);
		OrderService.addToOrder(rings);
		OrderService.setToPickup();
		assertEquals(24.75, OrderService.getOrderSubTotal(), 1e-9);
		assertEquals("only category 1 is taxed: 21.00 x 7.25%", 1.52, total() - 24.75, 1e-9);

		ArrayList<TaxObject> zip = rates("[{'taxCategoryId':null,'deliveryFee':4.5},{'taxCategoryId':1,'taxRate':0.0745},{'taxCategoryId':9,'taxRate':0.02}]");
		// The zip's rates are given, but pickup ignores them: 24.75 + 1.52 = 26.27 with no fee.
		OrderService.setTaxRateMap(zip);
		ClientFacade.getState().getDeliveryFee().updateDeliveryFee(zip.get(0));
		assertEquals("pickup keeps the location's rates and has no fee", 26.27, total(), 1e-9);
		OrderService.setToDelivery();
		assertEquals("21.00 x 7.45% + 3.75 x 2%, and the fee", 24.75 + 1.64 + 4.5, total(), 1e-9);
		// A 10% tip adds 2.48 on top of the 24.75 subtotal.
		ClientFacade.getState().tipState.updateByPercent(10);
		assertEquals(24.75 + 1.64 + 4.5 + 2.48, total(), 1e-9);
		// The new list has no category 9, so only 21.00 × 7% = 1.47 is taxed; the old 2% on the
		// rings is dropped.
		OrderService.setTaxRateMap(rates("[{'taxCategoryId':null,'deliveryFee':3.5},{'taxCategoryId':1,'taxRate':0.07}]"));
		assertEquals("a new zip's rates replace the last zip's", 1.47, ClientFacade.getState().tax.valueOfTax(), 1e-9);

		// A null list, a negative rate and a missing rate must each throw a TaxException.
		for (String bad : new String[] { null, "[{'taxCategoryId':1,'taxRate':-0.1}]", "[{'taxCategoryId':1}]" }) {
			try {
				OrderService.setTaxRateMap(bad == null ? null : rates(bad));
				fail("accepted " + bad);
			} catch (TaxException expected) {
			}
		}
	}

	/**
	 * A rate without a minimum sets the default minimum of 5.0, which only delivery must meet.
	 */
	@Test
	public void minimumOrderForDeliveryOnly() throws Exception {
		StandInApp.openMain(0);
		MinimumOrderState minimum = ClientFacade.getState().minimumOrderState;
		DynamMinOrderController.updateMinimumOrder(rates("[{'taxCategoryId':1,'taxRate':0.07}]").get(0));
		assertEquals(5.0, minimum.minimumOrder, 1e-9);
		assertStatus(false, 1.0, MinimumOrderStatus.VALID_AMOUNT);
		// At 4.99 delivery is invalid; 5.0 is valid, so the minimum itself passes.
		assertStatus(true, 4.99, MinimumOrderStatus.INVALID_AMOUNT);
		Context context = RuntimeEnvironment.getApplication();
		TextView subtotal = new TextView(context), error = new TextView(context);
		Button checkout = new Button(context);
		// In the invalid state the checkout button is disabled and the error names the $5.00
		// minimum.
		MinimumOrderViewController.updateByState(subtotal, checkout, error);
		assertFalse(checkout.isEnabled());
		assertEquals("A minimum Order of $5.00 is required for delivery.", error.getText().toString());
		assertStatus(true, 5.0, MinimumOrderStatus.VALID_AMOUNT);

		OrderService.setToDelivery();
		// An area minimum of 15.0 gives CONDITIONAL_* statuses; the status is recomputed at once,
		// and an empty order is below it.
		DynamMinOrderController.updateMinimumOrder(rates("[{'taxCategoryId':1,'taxRate':0.07,'minimumOrder':15.0,'geoArea':'North Salt Lake'}]").get(0));
		assertEquals("an empty order is below the area's minimum", MinimumOrderStatus.CONDITIONAL_INVALID, minimum.status);
		assertStatus(true, 15.0, MinimumOrderStatus.CONDITIONAL_VALID);
		// Pickup still reports CONDITIONAL_VALID while the area minimum is set.
		assertStatus(false, 1.0, MinimumOrderStatus.CONDITIONAL_VALID);
		assertStatus(true, 14.99, MinimumOrderStatus.CONDITIONAL_INVALID);
		MinimumOrderViewController.updateByState(subtotal, checkout, error);
		assertEquals("Deliveries to North Salt Lake are subject to an extended distance minimum order amount of $15.00", error.getText().toString());
		// A later rate without an area minimum returns to the plain statuses.
		DynamMinOrderController.updateMinimumOrder(rates("[{'taxCategoryId':1,'taxRate':0.07}]").get(0));
		assertStatus(true, 6.0, MinimumOrderStatus.VALID_AMOUNT);
	}

	/**
	 * Sets pickup or delivery before updateState, since the status depends on which one is chosen.
	 */
	private static void assertStatus(boolean delivery, double subtotal, MinimumOrderStatus expected) {
		if (delivery)
			OrderService.setToDelivery();
		else
			OrderService.setToPickup();
		ClientFacade.getState().minimumOrderState.updateState(subtotal);
		assertEquals((delivery ? "delivery of " : "pickup of ") + subtotal, expected, ClientFacade.getState().minimumOrderState.status);
	}

	/**
	 * Rounds to cents: 26.2725 becomes 2627.25, rounds to 2627, and gives 26.27.
	 */
	private static double total() {
		return Math.round(OrderService.getGrandTotal() * 100) / 100.0;
	}

	/**
	 * Replaces single quotes with double ones so that the JSON can be written inside Java strings.
	 * The TypeToken subclass keeps the list's element type for Gson.
	 */
	private static ArrayList<TaxObject> rates(String json) {
		return MasterMenu.gson.fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<TaxObject>>() {
		}.getType());
	}
}
