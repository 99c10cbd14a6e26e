package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.restoperations.RestGateway;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** Steps a customer of Bountiful Grill takes at checkout, shared by the checkout and payment tests. */
public final class Checkout {

	private Checkout() {
	}

	public static ConfirmOrder withTwoOnionRings() throws Exception {
		return withOnionRings(2);
	}

	/** Bountiful Grill's main screen → "place an order" → Onion Rings through the editor → cart → ConfirmOrder. */
	public static ConfirmOrder withOnionRings(int count) throws Exception {
		MenuSwiper menu = StandInApp.openMenu(0);
		StandInApp.addFromMenu(menu, "Onion Rings", count);
		assertEquals(count, OrderService.getItemCount());
		return StandInApp.checkout(menu);
	}

	public static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		StandInApp.idle();
	}

	/** The card's billing address, the location's own. */
	public static void billingAddress(Dialog dialog) {
		type(dialog, R.id.Edit_BillingStreet, "45 N Main St");
		type(dialog, R.id.Edit_BillingCity, "Bountiful");
		type(dialog, R.id.Edit_BillingState, "UT");
		type(dialog, R.id.Edit_BillingZip, "84010");
	}

	/** Place order, then "Pay at pickup" in the payment dialog, and OK. */
	public static void payAtPickup(ConfirmOrder confirm) {
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Dialog payment = StandInApp.dialogWith(R.id.paySetCashRadio);
		click(payment, R.id.paySetCashRadio);
		click(payment, R.id.paySetOk);
	}

	/** Pickup name and phone in the distribution dialog, as checkout asks for them. */
	public static void pickupContact(String name, String phone) {
		Dialog distro = StandInApp.dialogWith(R.id.distro_nameET);
		type(distro, R.id.distro_nameET, name);
		type(distro, R.id.distro_contactNumberET, phone);
		click(distro, R.id.distro_save);
	}

	/** The ordering stand-in's review of the order placed at the chosen location under that transaction id, or null. */
	public static JsonObject review(String transactionId) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(MasterMenu.getServer() + "ioms/api/order/review/?transactionId=" + transactionId).openConnection();
			if (c.getResponseCode() != 200)
				return null;
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the step while the ordering server answers a payment with a page that is not JSON. */
	public static void whilePaymentAnswerIsNotJson(Runnable step) {
		RestGateway gateway = MasterMenu.rest;
		MasterMenu.rest = new RestGateway() {
			@Override
			public String Post_for_payment_verification(String json) {
				return "<html>Service Unavailable</html>";
			}
		};
		try {
			step.run();
		} finally {
			MasterMenu.rest = gateway;
		}
	}
}
