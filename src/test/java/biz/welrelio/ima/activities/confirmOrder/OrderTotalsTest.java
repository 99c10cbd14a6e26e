/*
 * Fills ConfirmOrder with two Onion Rings and one Root Beer Float, then checks the rows and the
 * four total fields as one row is removed and the rest cleared. Clearing goes through an anonymous
 * RemoveItemManager with empty UI callbacks, and its confirm alert is answered with the negative
 * button.
 */
package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** The order on ConfirmOrder: its rows, removing a row, clearing, and subtotal, tax and total. */
@RunWith(RobolectricTestRunner.class)
public class OrderTotalsTest {

	@Test
	public void orderRowsRemovingClearingAndTotals() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Onion Rings", 2);
		StandInApp.addFromMenu(menu, "Root Beer Float", 1);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		ListView rows = (ListView) confirm.findViewById(R.id.orderSummaryToConfirm);
		// Robolectric does not lay out list rows by itself; populateItems creates the child views
		// so they can be counted and clicked.
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getChildCount());
		assertEquals("Onion Rings", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.order_name)).getText().toString());
		// Subtotal 11.75 plus tax 0.85 and no tip gives 12.60.
		assertTotals(confirm, "11.75", "0.85", "0.00", "12.60");

		rows.getChildAt(0).performLongClick();
		AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(remove).getMessage().toString().startsWith("You're about to remove 2 Onion Rings"));
		// The negative button confirms the removal.
		remove.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandInApp.idle();
		// Removing the Onion Rings takes 7.50 off 11.75, leaving 4.25; with 0.31 tax the total is
		// 4.56.
		assertTotals(confirm, "4.25", "0.31", "0.00", "4.56");

		new RemoveItemManager() {
			@Override
			protected void updateTotalUI() {
			}

			@Override
			protected void displayEmptyOrder() {
			}

			@Override
			public void onItemRemovedStatus(boolean isRemoved) {
			}
		}.clearOrder(confirm);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandInApp.idle();
		assertTrue(OrderService.isEmpty());
		assertEquals(View.GONE, rows.getVisibility());
		assertTotals(confirm, "0.00", "0.00", "0.00", "0.00");
	}

	/**
	 * Each value is compared as its view's text, two decimals included.
	 */
	private static void assertTotals(ConfirmOrder confirm, String subtotal, String tax, String tip, String total) {
		assertEquals(subtotal, StandInApp.text(confirm, R.id.confOrd_subTotal));
		assertEquals(tax, StandInApp.text(confirm, R.id.tax_confirmOrder_TV));
		assertEquals(tip, StandInApp.text(confirm, R.id.tip_confirmOrder_TV));
		assertEquals(total, StandInApp.text(confirm, R.id.total_confirmOrder_TV));
	}
}
