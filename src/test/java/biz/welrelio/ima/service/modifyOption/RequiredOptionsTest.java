/*
 * Checks a required option on the item with id 11 through OrderSummaryItem. The missing-option
 * list, the need/have callbacks recorded in heard, and the independence of a copied or cloned item
 * are each asserted. Item 13 is a contrast with nothing missing.
 */
package biz.welrelio.ima.service.modifyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.modifyOption.interfaces.RequieredOptionInterface;

/** A required option (the Classic Burger's cheese) through choosing, removing, and the copies the editor and the order history make. */
@RunWith(RobolectricTestRunner.class)
public class RequiredOptionsTest {

	/**
	 * Holds the name of the last callback the item fired: "need" or "have".
	 */
	private String heard;

	@Test
	public void requiredOptionMustBeChosen() throws Exception {
		// Opening the main screen loads MasterMenu.menuItemMap, which the items below are built
		// from.
		StandInApp.openMain(0);
		OrderSummaryItem burger = new OrderSummaryItem(MasterMenu.menuItemMap.get(11));
		// Only option group 101 is required and not yet chosen.
		assertEquals(Arrays.asList(101), burger.getSelectedOptions().getMissingRequiredOptions());
		assertTrue(new OrderSummaryItem(MasterMenu.menuItemMap.get(13)).getSelectedOptions().hasAllRequiredOptions());
		burger.setRequiredOptionInterface(new RequieredOptionInterface() {
			public void needRequiredOptions() {
				heard = "need";
			}

			public void haveAllRequiredOptions() {
				heard = "have";
			}
		});
		// A choice in group 102 leaves 101 still missing, so "need" fires.
		burger.add_option(102, 1021, true);
		assertEquals("need", heard);
		burger.add_option(101, 1011, false);
		assertEquals("have", heard);
		// Removing value 1012, which was never chosen, leaves 1011 selected.
		burger.remove_option(101, 1012);
		assertEquals("another value's removal keeps the choice", "have", heard);

		// Removing the option from the copy must not touch the original's choice.
		OrderSummaryItem copy = new OrderSummaryItem(burger);
		copy.remove_option(101, 1011);
		assertFalse(copy.getSelectedOptions().hasAllRequiredOptions());
		assertTrue("the original keeps its choice", burger.getSelectedOptions().hasAllRequiredOptions());
		// A clone made from the original also gets its own selections.
		OrderSummaryItem cloned = burger.clone();
		cloned.remove_option(101, 1011);
		assertEquals(Arrays.asList(101), cloned.getSelectedOptions().getMissingRequiredOptions());

		// Removing the only chosen value makes 101 missing again, so "need" fires.
		burger.remove_option(101, 1011);
		assertEquals("need", heard);
	}
}
