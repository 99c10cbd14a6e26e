/*
 * Drives the delivery/pickup dialog on the checkout screen under Robolectric. Each test builds an
 * order through StandInApp or Checkout, clicks dialog views by id, and idles the main looper after
 * each click. Answers that arrive later (the order time, the coverage reply, address validation)
 * are awaited with StandInApp.waitUntil on a view condition. Results are read from checkout text
 * views, DistroService, ClientFacade state, OrderService state and, for a placed order,
 * Checkout.review. The private helpers fill the address form and join its four fields into one
 * string separated by "|".
 */
package biz.welrelio.ima.service.distribution.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.Checkout;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.objects.communicationClasses.OpenStreetsResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/**
 * Pickup with a name and phone; delivery to an address outside coverage, then to one validated to its zip+4 with that
 * zip's tax, fee and minimum; pickup again with the location's tax. "Use my location" from the device's fix; the saved
 * address after a restart, and a delivery order placed with the phone typed on its form. The back key leaves the dialog
 * as cancel does; a reverse-geocoded address has a zip only with a postcode.
 */
@RunWith(RobolectricTestRunner.class)
public class DistroDialogTest {

	@Test
	public void pickupThenDeliveryToAValidatedAddress() throws Exception {
		// Two onion rings make a 7.50 subtotal, which the totals below build on.
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Onion Rings", 2);
		ConfirmOrder confirm = StandInApp.checkout(menu);

		StandInApp.click(confirm, R.id.conf_order_delivery);
		Dialog dialog = StandInApp.dialogWith(R.id.distro_nameET);
		// With an empty name and phone, save is refused: the dialog stays open and the name field
		// carries the error.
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

		// The reopened dialog starts on pickup, so delivery is chosen before the address is typed.
		StandInApp.click(confirm, R.id.conf_order_delivery);
		dialog = StandInApp.dialogWith(R.id.distro_delivery_radio);
		click(dialog, R.id.distro_delivery_radio);
		address(dialog, "1950 S 800 W", "Woods Cross", "84087");
		// The first save asks for the order time; once saveDate is confirmed the save button shows
		// again, and a second save sends the address for its coverage check.
		click(dialog, R.id.distro_save);
		click(dialog, R.id.distro_saveDate);
		// Copied into its own variable because dialog is reassigned, and a lambda can only capture
		// a variable that never changes.
		Dialog open = dialog;
		StandInApp.waitUntil("the order time set", () -> open.findViewById(R.id.distro_save).isShown());
		click(dialog, R.id.distro_save);
		TextView fee = (TextView) dialog.findViewById(R.id.distro_delivery_fee);
		// The address is outside coverage: the fee line shows the refusal and the dialog stays
		// open.
		StandInApp.waitUntil("the coverage answer", () -> fee.getText().toString().contains("deliver"));
		assertEquals("Bountiful Grill doesn't deliver\nto this Address.", fee.getText().toString());
		assertTrue(dialog.isShowing());

		address(dialog, "350 S Orchard Dr", "North Salt Lake", "84054");
		click(dialog, R.id.distro_save);
		StandInApp.waitUntil("the address validated", () -> !open.isShowing());
		// A validated address is stored with its full 9-digit zip.
		assertEquals("84054-3025", ClientFacade.getState().getDistroData().getAddressFields().get9DigitZipCode());
		assertEquals("Delivery", StandInApp.text(confirm, R.id.conf_distro));
		// The delivery total is 7.50 + 0.56 tax + 4.50 fee = 12.56.
		assertEquals("7.50", StandInApp.text(confirm, R.id.confOrd_subTotal));
		assertEquals("0.56", StandInApp.text(confirm, R.id.tax_confirmOrder_TV));
		assertEquals("4.50", StandInApp.text(confirm, R.id.conf_deliveryFee));
		assertEquals("12.56", StandInApp.text(confirm, R.id.total_confirmOrder_TV));
		// The area has a $15.00 minimum. At 7.50 the order falls below it, so place order is
		// disabled.
		assertEquals("Deliveries to North Salt Lake are subject to an extended distance minimum order amount of $15.00",
				StandInApp.text(confirm, R.id.confMinOrderError));
		assertFalse(confirm.findViewById(R.id.btnPlaceOrder).isEnabled());

		// Once an address is saved, delivery first asks whether to use it; the positive answer
		// opens the dialog.
		StandInApp.click(confirm, R.id.conf_order_delivery);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(saved).getMessage().toString().startsWith("Deliver to this address?\n\n350 S Orchard Dr\nNorth Salt Lake"));
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog = StandInApp.dialogWith(R.id.distro_pickup_radio);
		click(dialog, R.id.distro_pickup_radio);
		click(dialog, R.id.distro_save);
		assertEquals("Pickup", StandInApp.text(confirm, R.id.conf_distro));
		// Pickup brings back the location's tax: 7.50 + 0.54 = 8.04, and the delivery minimum no
		// longer blocks placing the order.
		assertEquals("the location's tax again", "0.54", StandInApp.text(confirm, R.id.tax_confirmOrder_TV));
		assertEquals("8.04", StandInApp.text(confirm, R.id.total_confirmOrder_TV));
		assertTrue(confirm.findViewById(R.id.btnPlaceOrder).isEnabled());
	}

	@Test
	public void useMyLocationFillsTheAddressNearestTheDevicesFix() throws Exception {
		// Fine location permission is needed for "use my location" to read the simulated fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		ShadowLocationManager gps = shadowOf((LocationManager) confirm.getSystemService(Context.LOCATION_SERVICE));
		gps.simulateLocation(fix(39.6405, -106.3750));
		StandInApp.click(confirm, R.id.conf_order_delivery);
		Dialog dialog = StandInApp.dialogWith(R.id.distro_delivery_radio);
		click(dialog, R.id.distro_delivery_radio);
		click(dialog, R.id.distro_useMyLocation);
		// At the first fix there is no street, so the street field stays empty and only city,
		// state and zip are filled.
		assertEquals("no street address there, so the resort town's", "|Vail|CO|81657", fields(dialog));
		gps.simulateLocation(fix(40.8457, -111.9052));
		// Idling lets the new fix arrive before the second click reads it.
		StandInApp.idle();
		click(dialog, R.id.distro_useMyLocation);
		// The state comes back as its two-letter code.
		assertEquals("Utah as UT", "350 S Orchard Dr|North Salt Lake|UT|84054", fields(dialog));
	}

	@Test
	public void theSavedAddressComesBackAfterARestartAndIsOfferedOnceDeliveryIsChosen() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		StandInApp.click(confirm, R.id.conf_order_delivery);
		Dialog dialog = StandInApp.dialogWith(R.id.distro_delivery_radio);
		click(dialog, R.id.distro_delivery_radio);
		address(dialog, "350 S Orchard Dr", "North Salt Lake", "84054");
		// Saves a validated address so that the next checkout can offer it.
		saveWithOrderTime(dialog);

		// A fresh checkout with five rings; the address saved above must still be there.
		confirm = Checkout.withOnionRings(5);
		StandInApp.click(confirm, R.id.conf_order_delivery);
		dialog = StandInApp.dialogWith(R.id.distro_delivery_radio);
		click(dialog, R.id.distro_delivery_radio);
		assertEquals("350 S Orchard Dr|North Salt Lake|UT|84054", fields(dialog));
		// The name is still empty because no order has been placed yet.
		assertEquals("name and phone come from the last order placed", "", ((EditText) dialog.findViewById(R.id.distro_addressNameET)).getText().toString());
		type(dialog, R.id.distro_addressNameET, "Pat Customer");
		type(dialog, R.id.distro_addressPhoneET, "8015550100");
		saveWithOrderTime(dialog);
		assertEquals("Delivery", StandInApp.text(confirm, R.id.conf_distro));

		StandInApp.click(confirm, R.id.conf_order_delivery);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("Deliver to this address?\n\n350 S Orchard Dr"));
		// Declining the saved address opens an empty form (all four fields blank), while the name
		// typed before is kept.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialog = StandInApp.dialogWith(R.id.distro_address_line_1);
		assertEquals("|||", fields(dialog));
		assertEquals("Pat Customer", ((EditText) dialog.findViewById(R.id.distro_addressNameET)).getText().toString());

		address(dialog, "350 S Orchard Dr", "North Salt Lake", "84054");
		// A phone number different from the one saved earlier, so the review can show which one
		// the order used.
		type(dialog, R.id.distro_addressPhoneET, "8015551234");
		click(dialog, R.id.distro_save);
		Dialog open = dialog;
		StandInApp.waitUntil("the address validated", () -> !open.isShowing());
		// Read before the order is placed, then used to fetch that order's review.
		String transactionId = MasterMenu.transactionId;
		Checkout.payAtPickup(confirm);
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		StandInApp.follow(confirm, OrderNumber.class);
		JsonObject review = Checkout.review(transactionId);
		// The placed order is a delivery and carries the phone typed on this form.
		assertEquals("Delivery", review.get("distributionType").getAsString());
		assertEquals("8015551234", review.get("contactPhoneNumber").getAsString());
	}

	@Test
	public void theBackKeyLeavesTheDialogAsItsCancelButtonDoes() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		// Placing the order opens the dialog, with the order state at VERIFYING_DISTRIBUTION.
		Checkout.payAtPickup(confirm);
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Dialog dialog = StandInApp.dialogWith(R.id.distro_nameET);
		assertEquals(OrderService.OrderStateEnum.VERIFYING_DISTRIBUTION, OrderService.getState());
		// The back key closes the dialog and returns the order state to BUILDING_ORDER, as cancel
		// does.
		dialog.onBackPressed();
		StandInApp.idle();
		assertFalse(dialog.isShowing());
		assertEquals(OrderService.OrderStateEnum.BUILDING_ORDER, OrderService.getState());
	}

	@Test
	public void aReverseGeocodedAddressHasAZipOnlyWithAPostcode() {
		// With a postcode, hasValid9DigitZipCode is true; without one it is false even when the
		// road is present.
		assertTrue(MasterMenu.gson.fromJson("{'address':{'road':'350 S Orchard Dr','postcode':'84054'}}", OpenStreetsResponse.class).hasValid9DigitZipCode());
		assertFalse(MasterMenu.gson.fromJson("{'address':{'road':'350 S Orchard Dr'}}", OpenStreetsResponse.class).hasValid9DigitZipCode());
	}

	/** Save, which first asks for the order time; then save again, and the address is validated. */
	private static void saveWithOrderTime(Dialog dialog) {
		// The first save opens the order time; after saveDate the second save sends the address
		// for validation, and the dialog closes once it passes.
		click(dialog, R.id.distro_save);
		click(dialog, R.id.distro_saveDate);
		StandInApp.waitUntil("the order time set", () -> dialog.findViewById(R.id.distro_save).isShown());
		click(dialog, R.id.distro_save);
		StandInApp.waitUntil("the address validated", () -> !dialog.isShowing());
	}

	/**
	 * The time is set to now so the fix is current.
	 */
	private static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/**
	 * Reads street, city, state and zip in that order, so an empty street gives a string beginning
	 * with "|".
	 */
	private static String fields(Dialog dialog) {
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (int id : new int[] { R.id.distro_address_line_1, R.id.distro_address_city, R.id.distro_address_state, R.id.distro_address_zip })
			texts.add(((EditText) dialog.findViewById(id)).getText().toString());
		return String.join("|", texts);
	}

	/**
	 * Also fills the name and phone so that save is not refused, and always uses the same state.
	 */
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

	/**
	 * Idles after the click so that work the click posted has run before the next check.
	 */
	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		StandInApp.idle();
	}
}
