/*
 * Drives the item editor, ModifyItemFromMenu, opened from a menu row through open or from a cart
 * row on the confirm screen. The tests press its buttons and set the option views built inside
 * layoutForAddOns. They then return to the calling screen and read the resulting cart lines from
 * OrderService. cheese reaches the cheese spinner by its child position, so these tests depend on
 * the Classic Burger's option layout order. The last test builds an OrderSummaryItem directly,
 * with no screen.
 */
package biz.welrelio.ima.activities.modifyItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** The item editor opened from a menu row or a cart row: options, quantity, instructions, a required option, Cancel. */
@RunWith(RobolectricTestRunner.class)
public class ModifyItemTest {

	@Test
	public void addingAMenuItemThroughTheEditor() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		ModifyItemFromMenu editor = open(menu, "Fries");
		// Raising the quantity and then pressing Cancel finishes the editor without adding
		// anything, so the cart stays empty.
		StandInApp.click(editor, R.id.modItem_increaseBtn);
		StandInApp.click(editor, R.id.modify_item_Cancel);
		assertTrue(editor.isFinishing());
		StandInApp.returnTo(editor, menu);
		assertTrue(OrderService.isEmpty());

		editor = open(menu, "Classic Burger");
		// No cheese chosen yet, so Add stays on the editor and a toast names the missing option.
		StandInApp.click(editor, R.id.modify_item_Add_to_order);
		assertFalse("a required option keeps Add from saving", editor.isFinishing());
		assertEquals("Please choose:\nCheese", ShadowToast.getTextOfLatestToast());
		// Position 2 (Swiss) is stored as value 1012 for option 101, as asserted below.
		cheese(editor).setSelection(2);
		((CheckBox) ((LinearLayout) editor.findViewById(R.id.layoutForAddOns)).getChildAt(3)).performClick();
		// Starting from 1, plus, plus and minus leave the quantity at 2.
		StandInApp.click(editor, R.id.modItem_increaseBtn);
		StandInApp.click(editor, R.id.modItem_increaseBtn);
		StandInApp.click(editor, R.id.modItem_decreaseBtn);
		((EditText) editor.findViewById(R.id.modItem_notesEditer)).setText("no onions");
		// The editor shows the unit price with options, 10.50; at quantity 2 the subtotal is 2 ×
		// 10.50 = 21.0.
		assertEquals("$10.50", StandInApp.text(editor, R.id.modItem_itemPrice));
		StandInApp.click(editor, R.id.modify_item_Add_to_order);
		assertTrue(editor.isFinishing());
		StandInApp.returnTo(editor, menu);
		// The badge counts units (2), while the cart holds a single line.
		assertEquals("2", StandInApp.text(menu, R.id.tvNumberOfItems));
		assertEquals(1, OrderService.getOrderedItems().getOrderedItemsList().size());
		OrderSummaryItem line = OrderService.getOrderedItems().getOrderedItemsList().get(0);
		assertEquals("Classic Burger", line.itemName);
		assertEquals(2, (int) line.quantity);
		assertEquals("no onions", line.comments);
		assertEquals(Integer.valueOf(1012), line.getOptionValue(101));
		assertEquals(21.0, OrderService.getOrderSubTotal(), 0.001);
	}

	@Test
	public void editingACartRowFromConfirmOrder() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		ModifyItemFromMenu editor = open(menu, "Classic Burger");
		cheese(editor).setSelection(1);
		StandInApp.click(editor, R.id.modify_item_Add_to_order);
		StandInApp.returnTo(editor, menu);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		ListView rows = (ListView) confirm.findViewById(R.id.orderSummaryToConfirm);
		// populateItems makes the ListView build its rows, so getChildAt(0) exists for the clicks
		// below.
		shadowOf(rows).populateItems();
		// Kept to prove that Cancel leaves this very object in the cart.
		OrderSummaryItem line = OrderService.getOrderedItems().getOrderedItemsList().get(0);

		rows.getChildAt(0).findViewById(R.id.order_summary_modify_item).performClick();
		editor = StandInApp.follow(confirm, ModifyItemFromMenu.class);
		assertEquals(1, cheese(editor).getSelectedItemPosition());
		assertEquals("Save", StandInApp.text(editor, R.id.modify_item_Add_to_order));
		cheese(editor).setSelection(3);
		StandInApp.click(editor, R.id.modItem_increaseBtn);
		// Changing the cheese and quantity then pressing Cancel keeps Cheddar (1011) and the 8.50
		// subtotal of one burger.
		StandInApp.click(editor, R.id.modify_item_Cancel);
		StandInApp.returnTo(editor, confirm);
		assertSame(line, OrderService.getOrderedItems().getOrderedItemsList().get(0));
		assertEquals(Integer.valueOf(1011), line.getOptionValue(101));
		assertEquals("8.50", StandInApp.text(confirm, R.id.confOrd_subTotal));

		rows.getChildAt(0).findViewById(R.id.order_summary_modify_item).performClick();
		editor = StandInApp.follow(confirm, ModifyItemFromMenu.class);
		cheese(editor).setSelection(3);
		StandInApp.click(editor, R.id.modItem_increaseBtn);
		// Pepper Jack (1013) at quantity 2 replaces the line instead of adding one; 18.00 is 2 ×
		// 9.00.
		StandInApp.click(editor, R.id.modify_item_Add_to_order);
		StandInApp.returnTo(editor, confirm);
		assertEquals(1, OrderService.getOrderedItems().getOrderedItemsList().size());
		assertEquals(Integer.valueOf(1013), OrderService.getOrderedItems().getOrderedItemsList().get(0).getOptionValue(101));
		assertEquals("18.00", StandInApp.text(confirm, R.id.confOrd_subTotal));
		// The rows were built before the edit, so they are rebuilt to show the new quantity.
		shadowOf(rows).populateItems();
		assertEquals("2", StandInApp.text(confirm, R.id.order_quantity));
	}

	/** The Classic Burger's cheese: no choice, Cheddar, Swiss, Pepper Jack, No Cheese. */
	private static Spinner cheese(ModifyItemFromMenu editor) {
		// The spinner is the second child of layoutForAddOns, so a change in the option layout
		// order breaks this lookup.
		return (Spinner) ((LinearLayout) editor.findViewById(R.id.layoutForAddOns)).getChildAt(1);
	}

	private static ModifyItemFromMenu open(MenuSwiper menu, String item) {
		// The row's add button opens the editor rather than adding the item directly.
		StandInApp.menuRow(menu, item).findViewById(R.id.btnAddItemToOrder).performClick();
		return StandInApp.follow(menu, ModifyItemFromMenu.class);
	}

	/** An item the menu gives no price is shown at 0.00. */
	@Test
	public void anItemWithNoPriceShowsZero() throws Exception {
		ItemOfMenu noPrice = new ItemOfMenu();
		noPrice.setMenuId(1);
		// The item has only a menu id and no price set.
		assertEquals("0.00", new OrderSummaryItem(noPrice).getDisplayPrice());
	}
}
