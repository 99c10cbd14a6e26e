package biz.welrelio.ima.service.distribution.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.iqos_swipe.R;

/**
 * Pickup with a name and phone; delivery to an address outside coverage, then to one validated to its zip+4 with that
 * zip's tax, fee and minimum; pickup again with the location's tax.
 */
@RunWith(RobolectricTestRunner.class)
public class DistroDialogTest {

	@Test
	public void pickupThenDeliveryToAValidatedAddress() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Onion Rings", 2);
		ConfirmOrder confirm = StandInApp.checkout(menu);

		StandInApp.click(confirm, R.id.conf_order_delivery);
		Dialog dialog = StandInApp.dialogWith(R.id.distro_nameET);
		type(dialog, R.id.distro_nameET, "");
		type(dialog, R.id.distro_contactNumberET, "");
		click(dialog, R.id.distro_save);
		assertTrue(dialog.isShowing());
		assertEquals("Name required", String.valueOf(((EditText) dialog.findViewById(R.id.distro_nameET)).getError()));
		type(dialog, R.id.distro_nameET, "Pat Customer");
		type(dialog, R.id.distro_contactNumberET, "8015550100");
		click(dialog, R.id.distro_save);
		assertFalse(dialog.isShowing());
		assertEquals("Pickup", StandInApp.text(confirm, R.id.conf_distro));
		assertEquals("Pat Customer", DistroService.getNameForPickup());

		StandInApp.click(confirm, R.id.conf_order_delivery);
		dialog = StandInApp.dialogWith(R.id.distro_delivery_radio);
		click(dialog, R.id.distro_delivery_radio);
		address(dialog, "1950 S 800 W", "Woods Cross", "84087");
		click(dialog, R.id.distro_save);
		click(dialog, R.id.distro_saveDate);
		Dialog open = dialog;
		StandInApp.waitUntil("the order time set", () -> open.findViewById(R.id.distro_save).isShown());
		click(dialog, R.id.distro_save);
		TextView fee = (TextView) dialog.findViewById(R.id.distro_delivery_fee);
		StandInApp.waitUntil("the coverage answer", () -> fee.getText().toString().contains("deliver"));
		assertEquals("Bountiful Grill doesn't deliver\nto this Address.", fee.getText().toString());
		assertTrue(dialog.isShowing());

		address(dialog, "350 S Orchard Dr", "North Salt Lake", "84054");
		click(dialog, R.id.distro_save);
		StandInApp.waitUntil("the address validated", () -> !open.isShowing());
		assertEquals("84054-3025", ClientFacade.getState().getDistroData().getAddressFields().get9DigitZipCode());
		assertEquals("Delivery", StandInApp.text(confirm, R.id.conf_distro));
		assertEquals("7.50", StandInApp.text(confirm, R.id.confOrd_subTotal));
		assertEquals("0.56", StandInApp.text(confirm, R.id.tax_confirmOrder_TV));
		assertEquals("4.50", StandInApp.text(confirm, R.id.conf_deliveryFee));
		assertEquals("12.56", StandInApp.text(confirm, R.id.total_confirmOrder_TV));
		assertEquals("Deliveries to North Salt Lake are subject to an extended distance minimum order amount of $15.00",
				StandInApp.text(confirm, R.id.confMinOrderError));
		assertFalse(confirm.findViewById(R.id.btnPlaceOrder).isEnabled());

		StandInApp.click(confirm, R.id.conf_order_delivery);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(saved).getMessage().toString().startsWith("Deliver to this address?\n\n350 S Orchard Dr\nNorth Salt Lake"));
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog = StandInApp.dialogWith(R.id.distro_pickup_radio);
		click(dialog, R.id.distro_pickup_radio);
		click(dialog, R.id.distro_save);
		assertEquals("Pickup", StandInApp.text(confirm, R.id.conf_distro));
		assertEquals("the location's tax again", "0.54", StandInApp.text(confirm, R.id.tax_confirmOrder_TV));
		assertEquals("8.04", StandInApp.text(confirm, R.id.total_confirmOrder_TV));
		assertTrue(confirm.findViewById(R.id.btnPlaceOrder).isEnabled());
	}

	private static void address(Dialog dialog, String street, String city, String zip) {
		type(dialog, R.id.distro_addressNameET, "Pat Customer");
		type(dialog, R.id.distro_address_line_1, street);
		type(dialog, R.id.distro_address_city, city);
		type(dialog, R.id.distro_address_state, "UT");
		type(dialog, R.id.distro_address_zip, zip);
		type(dialog, R.id.distro_addressPhoneET, "8015550100");
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		StandInApp.idle();
	}
}
