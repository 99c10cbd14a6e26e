package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.core.IomsUpdateCore;
import biz.welrelio.ima.objects.communicationClasses.UpdateResponse;
import biz.welrelio.ima.restoperations.RestGateway;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

/** A pickup order paid in cash at the pickup-only coffee house, from the main screen through the checkout wizard to its order number, status and screenshot. */
@RunWith(RobolectricTestRunner.class)
public class CashPickupOrderTest {

	@Test
	public void cashPickupOrderRunsToTheOrderNumberWithoutPaymentAndIsPolledUntilReady() throws Exception {
		MenuSwiper menu = StandInApp.openMenu(2);
		StandInApp.addFromMenu(menu, "Cinnamon Roll", 2);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		Checkout.payAtPickup(confirm);
		// Choosing pay at pickup raises an alert, and its exact message is checked before anything
		// else is clicked.
		assertEquals("Pay at pickup tip may be offered directly at payment", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("Pay at pickup", StandInApp.text(confirm, R.id.conf_paymentTypeTitle));

		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.pickupContact("Pat Customer", "8015550100");
		// Captured after the contact step and before the second click, so it is the id the order
		// is placed under; MasterMenu.transactionId is replaced afterwards.
		String transactionId = MasterMenu.transactionId;
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		OrderNumber number = StandInApp.follow(confirm, OrderNumber.class);

		// review returns null on any non-200 answer, so each get below throws if the order was not
		// recorded.
		JsonObject review = Checkout.review(transactionId);
		String shown = StandInApp.text(number, R.id.numberOrderNumber);
		assertEquals(review.get("orderId").getAsString(), shown);
		assertEquals("PickUp", review.get("distributionType").getAsString());
		assertEquals("Pat Customer", review.get("customerName").getAsString());
		assertEquals("8015550100", review.get("contactPhoneNumber").getAsString());
		assertEquals(3, review.get("paymentTypeId").getAsInt());
		// Two Cinnamon Rolls total 7.9, that is 3.95 each; the 0.001 delta absorbs double
		// rounding.
		assertEquals(7.9, review.get("subTotal").getAsDouble(), 0.001);
		// The cash path leaves no payment and no auth response, empties the cart and returns the
		// state to BUILDING_ORDER.
		assertFalse("no payment was posted for cash", review.has("orderPayment"));
		assertNull(OrderService.AuthOnlyResponse);
		assertTrue(OrderService.isEmpty());
		assertEquals(OrderService.OrderStateEnum.BUILDING_ORDER, OrderService.getState());
		// The new transaction id arrives asynchronously, so the test waits for it rather than
		// reading it at once.
		StandInApp.waitUntil("a fresh transaction id", () -> !transactionId.equals(MasterMenu.transactionId));

		// The screen's first status poll reports the customer's position; the order is being prepared.
		StandInApp.waitUntil("the first status poll", () -> Checkout.review(transactionId).has("latitude"));
		// For the shown number the update core reports status 200 and an update interval of 1; an
		// unknown number yields null.
		UpdateResponse status = new IomsUpdateCore(number).startUpdates(shown);
		assertEquals(Integer.valueOf(200), status.currentStatusId);
		assertEquals(1, status.locationUpdateInterval);
		assertNull(new IomsUpdateCore(number).startUpdates("999999"));

		// The screenshot of the order number goes where the app's dialog says; only then is Exit shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(number.findViewById(R.id.btnExit).isShown());
		StandInApp.click(number, R.id.btnSaveScreenshot);
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This is where your screenshot was saved:", shadowOf(saved).getTitle());
		// The dialog's message is the file name, resolved under FoodOrderScreenshots in external
		// storage.
		File picture = new File(Environment.getExternalStorageDirectory(), "FoodOrderScreenshots/" + shadowOf(saved).getMessage());
		// Read as ISO-8859-1 so each byte maps to one char; the first four bytes must open the PNG
		// signature.
		assertEquals("\u0089PNG", new String(Files.readAllBytes(picture.toPath()), 0, 4, "ISO-8859-1"));
		assertTrue(number.findViewById(R.id.btnExit).isShown());

		// Polled again after locationUpdateInterval (one minute), past the 30 s preparation: the ready notification.
		String ready = "Your Order (#" + shown + ") is ready for pick-up";
		NotificationManager notices = (NotificationManager) number.getSystemService(Context.NOTIFICATION_SERVICE);
		// Up to 90000 ms, enough for a second poll one minute after the first.
		StandInApp.waitUntil("the ready notification", 90000, () -> {
			// The first notification with matching text decides: it passes only if its title is
			// the location's name, otherwise the wait polls again.
			for (Notification n : shadowOf(notices).getAllNotifications())
				if (ready.equals(shadowOf(n).getContentText()))
					return "Centerville Coffee House".equals(shadowOf(n).getContentTitle());
			return false;
		});
	}
	/**
	 * The number goes under orderedItems, with PickUp as the distribution type.
	 */
	private static Intent orderNumber(int number) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderNumber.class).putExtra("orderedItems", number).putExtra("DistroType", "PickUp");
	}

	/** The order number screen asks for the order's status off the main thread. */
	@Test
	public void theStatusIsPolledOffTheMainThread() throws Exception {
		StandInApp.openMain(2);
		// A concurrent set, since the overridden GET adds to it from the polling thread while the
		// test thread reads it.
		Set<Thread> pollers = ConcurrentHashMap.newKeySet();
		RestGateway gateway = MasterMenu.rest;
		MasterMenu.rest = new RestGateway() {
			@Override
			public String GET(String url) {
				if (url.contains("/order/status/"))
					pollers.add(Thread.currentThread());
				return super.GET(url);
			}
		};
		try {
			Robolectric.buildActivity(OrderNumber.class, orderNumber(1042)).setup();
			StandInApp.waitUntil("the first status poll", () -> !pollers.isEmpty());
			// Passes only if no status request ran on the test's own thread.
			assertFalse(pollers.contains(Thread.currentThread()));
		} finally {
			// Restored in finally so a failed assertion cannot leave the recording gateway in
			// place for other tests.
			MasterMenu.rest = gateway;
		}
	}

	/** Made again, as on rotation, the screen shows the same number. */
	@Test
	public void theNumberIsKeptWhenTheScreenIsMadeAgain() throws Exception {
		StandInApp.openMain(2);
		OrderNumber number = Robolectric.buildActivity(OrderNumber.class, orderNumber(1042)).setup().get();
		Bundle saved = new Bundle();
		// The saved Bundle then seeds a fresh screen built from the same intent.
		new Instrumentation().callActivityOnSaveInstanceState(number, saved);
		assertEquals("1042", StandInApp.text(Robolectric.buildActivity(OrderNumber.class, orderNumber(1042)).setup(saved).get(), R.id.numberOrderNumber));
	}

	/** Opened with no order number, the screen shows none. */
	@Test
	public void openedWithNoNumberItShowsNone() throws Exception {
		StandInApp.openMain(2);
		// Built with no extras, the number view must be empty.
		assertEquals("", StandInApp.text(Robolectric.buildActivity(OrderNumber.class).setup().get(), R.id.numberOrderNumber));
	}
}
