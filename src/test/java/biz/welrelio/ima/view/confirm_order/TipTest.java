/*
 * Builds a pickup order of four Root Beer Floats through StandInApp, opens the tip dialog from the
 * confirm screen, and checks what each choice writes into the tip, percent and total fields.
 * openTip clicks the add-tip button and returns the dialog that holds the given view. click
 * presses a view and then calls StandInApp.idle before the next assertion. Manual entry,
 * coffee-shop mode and the pickup minimum are switched by setting ClientFacade.getState()
 * directly.
 */
package biz.welrelio.ima.view.confirm_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.TipModeEnum;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.iqos_swipe.R;

/** The tip on a $17.00 pickup order: 10/15/20 %, none, a typed amount, and the coffee-shop tip of a build that uses it. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {

	@Test
	public void simpleAndCoffeeShopTips() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Root Beer Float", 4);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		// Manual entry is turned on so the dialog has the Edit_ManualTip field.
		ClientFacade.getState().customSettings.setEnableManualTipEntry(true);

		Dialog tip = openTip(confirm, R.id.simpleTip15);
		// On $17.00, 10% is 1.70, 15% is 2.55 and 20% is 3.40.
		assertEquals("$1.70", text(tip, R.id.simpleTip10Value));
		assertEquals("$2.55", text(tip, R.id.simpleTip15Value));
		assertEquals("$3.40", text(tip, R.id.simpleTip20Value));
		click(tip, R.id.simpleTip15);
		assertFalse(tip.isShowing());
		// The total 20.78 is 17.00 plus 2.55 plus 1.23 of other charges, which matches the
		// untipped 18.23 below.
		assertTip(confirm, "2.55", "15%", "20.78");
		click(openTip(confirm, R.id.simpleTip_none), R.id.simpleTip_none);
		assertTip(confirm, "0.00", "0%", "18.23");

		tip = openTip(confirm, R.id.Edit_ManualTip);
		EditText typed = (EditText) tip.findViewById(R.id.Edit_ManualTip);
		// A trailing point is accepted: "3." becomes 3.00, 3/17 is about 17.6% and shows as 18%,
		// and the total is 18.23 + 3.00 = 21.23.
		typed.setText("3.");
		typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
		StandInApp.idle();
		assertFalse(tip.isShowing());
		assertTip(confirm, "3.00", "18%", "21.23");
		tip = openTip(confirm, R.id.Edit_ManualTip);
		typed = (EditText) tip.findViewById(R.id.Edit_ManualTip);
		typed.setText("three");
		typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Text that is not a number keeps the dialog open and puts the error on the field.
		assertTrue(tip.isShowing());
		assertEquals("Provide valid amount", String.valueOf(typed.getError()));
		click(tip, R.id.simpleTip20);

		// In coffee-shop mode the dialog offers a regular tip button showing 15% of the order,
		// $2.55, and clicking it applies that tip.
		ClientFacade.getState().customSettings.setmTipModeEnumSetting(TipModeEnum.COFFEE_SHOP_TIP);
		tip = openTip(confirm, R.id.regularTip);
		assertEquals("$2.55", ((TextView) tip.findViewById(R.id.regularTip)).getText().toString());
		click(tip, R.id.regularTip);
		assertTip(confirm, "2.55", "15%", "20.78");
	}

	@Test
	public void payingAtPickupLiftsAMinimumTipThatHeldCheckout() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Root Beer Float", 4);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		// With a 15% pickup minimum, a 10% tip of 1.70 falls short, so Place Order is disabled.
		ClientFacade.getState().tipState.pickupMinimumTipPercentage = 0.15;
		click(openTip(confirm, R.id.simpleTip10), R.id.simpleTip10);
		View placeOrder = confirm.findViewById(R.id.btnPlaceOrder);
		assertFalse(placeOrder.isEnabled());

		StandInApp.click(confirm, R.id.order_payment_options_btn);
		Dialog payment = StandInApp.dialogWith(R.id.paySetCashRadio);
		click(payment, R.id.paySetCashRadio);
		click(payment, R.id.paySetOk);
		// Paying at pickup lifts the minimum and enables Place Order, while
		// getInvalidErrorMessage(false) still gives the minimum with two decimals.
		assertTrue(placeOrder.isEnabled());
		assertEquals(MasterMenu.name + " requires a minimum tip of 15.00%", ClientFacade.getState().tipState.getInvalidErrorMessage(false));
	}

	@Test
	public void aTipIsTakenWhereTheDecimalSeparatorIsAComma() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Root Beer Float", 4);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		Locale before = Locale.getDefault();
		// Under the German default, locale-aware number formatting writes 2.55 as 2,55, and the
		// stored tip must still come out as 2.55.
		Locale.setDefault(Locale.GERMANY);
		try {
			click(openTip(confirm, R.id.simpleTip15), R.id.simpleTip15);
			assertEquals(2.55, ClientFacade.getState().tipState.getValue(), 0.001);
		} finally {
			// Restored in finally so later tests keep their own default locale.
			Locale.setDefault(before);
		}
	}

	private static Dialog openTip(ConfirmOrder confirm, int id) {
		StandInApp.click(confirm, R.id.conf_addTip_btn);
		return StandInApp.dialogWith(id);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		StandInApp.idle();
	}

	private static void assertTip(ConfirmOrder confirm, String tip, String percent, String total) {
		assertEquals(tip, StandInApp.text(confirm, R.id.tip_confirmOrder_TV));
		assertEquals(percent, StandInApp.text(confirm, R.id.conf_tipPercent));
		assertEquals(total, StandInApp.text(confirm, R.id.total_confirmOrder_TV));
	}
}
