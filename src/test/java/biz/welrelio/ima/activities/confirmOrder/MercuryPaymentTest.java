package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.payment.PaymentResponseObject;
import biz.welrelio.iqos_swipe.R;
import stubs.servers.CardServices;

/** Paying on Mercury's hosted checkout page, then with the card token that payment left on the tablet. */
@RunWith(RobolectricTestRunner.class)
public class MercuryPaymentTest {

	@After
	public void declineAgain() {
		// CardServices.paid is static, so it is reset to declining after each test; otherwise the
		// approval set mid-test would leak into later tests.
		CardServices.paid = false;
	}

	@Test
	public void theHostedCheckoutPaysOnceApprovedAndItsTokenPaysTheNextOrder() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		String transactionId = MasterMenu.transactionId;
		MercuryPayment mercury = payWithMercury(confirm, 0);
		WebView page = (WebView) mercury.findViewById(R.id.mercuryWebView);
		String form = shadowOf(page).getLastLoadData().data;
		// The form posts the screen's PaymentId in a hidden field, so the id must be non-empty
		// before the field is matched.
		assertFalse(mercury.PaymentId.isEmpty());
		assertTrue(form.contains("action=https://hc.mercurypay.com/mobile/mCheckout.aspx"));
		assertTrue(form.contains("name=PaymentID type=hidden value=\"" + mercury.PaymentId + "\""));
		// Recreated, as on a rotation, the screen opens a checkout of the same order again.
		MercuryPayment rotated = recreate(mercury);
		assertTrue(shadowOf((WebView) rotated.findViewById(R.id.mercuryWebView)).getLastLoadData().data.contains("value=\"" + rotated.PaymentId + "\""));
		assertFalse(rotated.PaymentId.isEmpty());

		// Pages of the checkout itself are left alone; the return to the vendor's address is verified.
		WebViewClient client = shadowOf(page).getWebViewClient();
		// Captured so that starting a checkout-page URL can be shown to raise no new alert.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		client.onPageStarted(page, "https://hc.mercurypay.com/mobile/mCheckout.aspx", null);
		StandInApp.idle();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		client.onPageStarted(page, "https://www.vendor.example/checkout/return", null);
		StandInApp.idle();
		assertEquals("Payment Fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Your card was declined.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With paid false, verification declines and the order still holds no payment.
		assertFalse(Checkout.review(transactionId).has("orderPayment"));

		// With approval switched on, reloading the return URL pays the order and opens the order
		// number screen.
		CardServices.paid = true;
		client.onPageStarted(page, "https://www.vendor.example/checkout/return", null);
		OrderNumber number = StandInApp.follow(mercury, OrderNumber.class);
		JsonObject review = Checkout.review(transactionId);
		assertEquals(review.get("orderId").getAsString(), StandInApp.text(number, R.id.numberOrderNumber));
		// A new card is recorded in the short masked form; the saved-card payment below records
		// the long one.
		assertEquals("XXXX1111", review.getAsJsonObject("orderPayment").get("auth_card").getAsString());
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails only if another OrderNumber start is queued after the one already followed.
		assertTrue("order number shown once", again == null || !OrderNumber.class.getName().equals(again.getComponent().getClassName()));

		// Next order: the saved Mercury card is offered and paid with its token, without the page.
		confirm = Checkout.withTwoOnionRings();
		transactionId = MasterMenu.transactionId;
		mercury = payWithMercury(confirm, 1);
		// Position 1 selects the saved card, whose masked number then shows as the payment type.
		assertEquals("XXXXXXXXXXXX1111", StandInApp.text(confirm, R.id.conf_paymentType));
		// Paying by token loads no form at all.
		assertNull(shadowOf((WebView) mercury.findViewById(R.id.mercuryWebView)).getLastLoadData());
		number = StandInApp.follow(mercury, OrderNumber.class);
		review = Checkout.review(transactionId);
		assertEquals(review.get("orderId").getAsString(), StandInApp.text(number, R.id.numberOrderNumber));
		JsonObject paid = review.getAsJsonObject("orderPayment");
		assertEquals("XXXXXXXXXXXX1111", paid.get("auth_card").getAsString());
		assertFalse(paid.get("auth_number").getAsString().isEmpty());
		// The token payment must match the order total to within 0.001.
		assertEquals(review.get("orderTotalAmount").getAsDouble(), paid.get("paymentAmount").getAsDouble(), 0.001);

		// Recreated, the screen does not pay with the saved card again.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Rebuilding must raise no new alert and start no order number screen.
		recreate(mercury);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(again == null || !OrderNumber.class.getName().equals(again.getComponent().getClassName()));

		// A payment answer from the order system that is not JSON shows no order number, and does not crash.
		MercuryPayment paying = mercury;
		String orderId = review.get("orderId").getAsString();
		// Calls the display step directly with an empty response while the gateway answers with
		// non-JSON; no activity may start.
		Checkout.whilePaymentAnswerIsNotJson(() -> paying.DisplayOrderNumberMercuryPayemnt(new PaymentResponseObject(), orderId, 7.5));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static MercuryPayment recreate(MercuryPayment screen) {
		// Built from the old screen's intent with an empty Bundle, then idled so work queued
		// during setup runs before the caller checks.
		MercuryPayment again = Robolectric.buildActivity(MercuryPayment.class, screen.getIntent()).setup(new Bundle()).get();
		StandInApp.idle();
		return again;
	}

	/** Chooses Mercury, with a new card (position 0) or the saved card at that position, and places the order. */
	private static MercuryPayment payWithMercury(ConfirmOrder confirm, int savedCard) {
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		Dialog dialog = StandInApp.dialogWith(R.id.paySetMercRadio);
		Checkout.click(dialog, R.id.paySetMercRadio);
		Spinner saved = (Spinner) dialog.findViewById(R.id.paySetSavedPaymentMerc);
		// The count must be savedCard + 1: 1 on the first order, 2 once a card is saved.
		assertEquals(savedCard + 1, saved.getCount());
		saved.setSelection(savedCard);
		StandInApp.idle();
		Checkout.click(dialog, R.id.paySetOk);
		// Place order is clicked twice: the first click asks for the pickup contact, and the
		// second places the order and opens MercuryPayment.
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.pickupContact("Pat Customer", "8015550100");
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		return StandInApp.follow(confirm, MercuryPayment.class);
	}
}
