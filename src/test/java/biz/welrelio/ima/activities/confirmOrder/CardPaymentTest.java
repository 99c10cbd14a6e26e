/*
 * Drives checkout from the menu to the order number through StandInApp and Checkout, against card
 * and ordering servers running in the same process. CardServices.paid is static and chooses
 * whether the card server declines or approves, so each test sets it and the @After puts it back.
 * Tests note MasterMenu.transactionId before paying and later ask Checkout.review for that id; a
 * null answer is taken to mean that no order reached the ordering server.
 */
package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.core.IomsOrderCore;
import biz.welrelio.ima.objects.communicationClasses.PostPaymentDetailsRequest;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;
import stubs.servers.CardServices;

/** Paying by card with Authorize.net: a declined card places no order; the card kept at the gateway, once paid, runs to the order number. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

	@Before
	public void newTablet() {
		// A new device id per test, made from nanoTime; within one test it stays the same, and the
		// last test overwrites it with null.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-" + System.nanoTime());
	}

	@After
	public void declineAgain() {
		// paid is static, so leaving it true would carry approvals into the next test.
		CardServices.paid = false;
	}

	/** Enters a new card in the payment settings, then places the order for pickup. */
	private static void payWithNewCard(ConfirmOrder confirm, String number) {
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		Dialog dialog = StandInApp.dialogWith(R.id.paySetAuthRadio);
		Checkout.click(dialog, R.id.paySetAuthRadio);
		Checkout.type(dialog, R.id.editTextNameOn_CheckoutCard, "Pat Customer");
		Checkout.type(dialog, R.id.editTextCardNumber_CheckoutCard, number);
		Checkout.type(dialog, R.id.editTextCvv_CheckoutCard, "123");
		((Spinner) dialog.findViewById(R.id.spinnerExpMonth_CheckoutCard)).setSelection(12);
		((Spinner) dialog.findViewById(R.id.spinnerExpYear_CheckoutCard)).setSelection(3);
		Checkout.billingAddress(dialog);
		Checkout.click(dialog, R.id.paySetOk);
		// The first press asks for the pickup contact, which Checkout.pickupContact fills; the
		// second press places the order.
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.pickupContact("Pat Customer", "8015550100");
		StandInApp.click(confirm, R.id.btnPlaceOrder);
	}

	@Test
	public void aDeclinedCardPlacesNoOrderAndTheSavedCardPaysOnceApproved() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		// Read before paying, because Checkout.review looks the order up by this id afterwards.
		String declinedTransaction = MasterMenu.transactionId;
		payWithNewCard(confirm, "4111111111111111");
		StandInApp.waitUntil("the payment error", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Payment Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("This transaction has been declined. (Reason code 2)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("the spinner is closed", shown instanceof ProgressDialog && shown.isShowing());
		assertNull("no order was placed", Checkout.review(declinedTransaction));
		// The declined payment leaves the cart's items in OrderService.
		assertFalse(OrderService.isEmpty());

		// Approved now: back at checkout, the card the gateway kept is offered and chosen.
		CardServices.paid = true;
		// A fresh checkout with the same items, on the same device id as the declined try.
		confirm = Checkout.withTwoOnionRings();
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		Dialog dialog = StandInApp.dialogWith(R.id.paySetAuthRadio);
		Checkout.click(dialog, R.id.paySetAuthRadio);
		Spinner saved = (Spinner) dialog.findViewById(R.id.paySetSavedPaymentAuth);
		// Two entries: the saved card at position 1, after one entry at position 0.
		assertEquals(2, saved.getCount());
		assertTrue(String.valueOf(saved.getItemAtPosition(1)).endsWith(" - XXXX1111"));
		saved.setSelection(1);
		StandInApp.idle();
		// Picking the saved card hides the form for a new card.
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutPaymentCheckout).getVisibility());
		Checkout.click(dialog, R.id.paySetOk);
		assertFalse(dialog.isShowing());
		// The checkout screen now shows the masked card as the payment type.
		assertEquals("XXXX1111", StandInApp.text(confirm, R.id.conf_paymentType));
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.pickupContact("Pat Customer", "8015550100");
		// Read after the contact is entered, right before the press that places the order.
		String paidTransaction = MasterMenu.transactionId;
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		OrderNumber number = StandInApp.follow(confirm, OrderNumber.class);
		JsonObject review = Checkout.review(paidTransaction);
		// The order number screen must show the orderId the server recorded for this transaction.
		assertEquals(review.get("orderId").getAsString(), StandInApp.text(number, R.id.numberOrderNumber));
		JsonObject paid = review.getAsJsonObject("orderPayment");
		assertEquals("XXXX1111", paid.get("auth_card").getAsString());
		// The amount paid must match the order total to within a tenth of a cent.
		assertEquals(review.get("orderTotalAmount").getAsDouble(), paid.get("paymentAmount").getAsDouble(), 0.001);
		assertFalse(paid.get("auth_number").getAsString().isEmpty());
		assertFalse(paid.get("auth_transactionId").getAsString().isEmpty());
	}

	@Test
	public void anOrderTheRestaurantAbortsHasItsCardAuthorizationVoided() throws Exception {
		CardServices.paid = true;
		// Clears earlier logs so only this test's VoidResponse entry is read.
		ShadowLog.clear();
		ConfirmOrder confirm = Checkout.withOnionRings(1);
		String transactionId = MasterMenu.transactionId;
		payWithNewCard(confirm, "4111111111111111");
		// $3.75 is below the restaurant's $5.00 minimum for pickup, which the app does not check.
		StandInApp.waitUntil("the void", () -> !ShadowLog.getLogsForTag("VoidResponse").isEmpty());
		// The void's reply is logged as comma-separated fields: field 0 must be 1, field 6 the
		// transaction id the authorization returned, and field 11 the word void.
		String[] voided = ShadowLog.getLogsForTag("VoidResponse").get(0).msg.split(",");
		assertEquals("1", voided[0]);
		assertEquals("void", voided[11]);
		assertEquals(OrderService.AuthOnlyResponse.getTransactionId(), voided[6]);
		assertNull(Checkout.review(transactionId));
		assertEquals(OrderService.OrderStateEnum.BUILDING_ORDER, OrderService.getState());
	}

	@Test
	public void aShortCardNumberPassesTheDialogButTheGatewayRefusesIt() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		String transactionId = MasterMenu.transactionId;
		// Eight digits pass the dialog's checks; the refusal comes from the gateway's profile
		// creation and is shown with its error code.
		payWithNewCard(confirm, "41111111");
		StandInApp.waitUntil("the gateway's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Error Creating Profile".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("Error Code: E00027 Message: The credit card number is invalid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse("the spinner is closed", shown instanceof ProgressDialog && shown.isShowing());
		assertNull(Checkout.review(transactionId));
	}

	/** A payment answer from the ordering server that is not JSON is reported as a connection failure. */
	@Test
	public void aPaymentAnswerThatIsNotJsonIsAConnectionFailure() throws Exception {
		// Calls postPaymentDetails directly, without any screen, with an empty request while
		// Checkout makes the server's payment answer something other than JSON.
		Checkout.whilePaymentAnswerIsNotJson(() -> assertEquals("Connection Failure", new IomsOrderCore().postPaymentDetails(new PostPaymentDetailsRequest()).getCurrentStatus()));
	}

	@Test
	public void aTransactionIdShorterThanSixCharactersStillAuthorizesTheCard() throws Exception {
		CardServices.paid = true;
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		// A five-character id is set before paying, and the review is then found under that exact
		// id.
		MasterMenu.transactionId = "T4821";
		payWithNewCard(confirm, "4111111111111111");
		OrderNumber number = StandInApp.follow(confirm, OrderNumber.class);
		assertEquals(Checkout.review("T4821").get("orderId").getAsString(), StandInApp.text(number, R.id.numberOrderNumber));
	}

	@Test
	public void aTabletWithNoDeviceIdStopsAtTheProfileError() throws Exception {
		CardServices.paid = true;
		// A null ANDROID_ID for this test only; newTablet sets a real one before the next test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		String transactionId = MasterMenu.transactionId;
		payWithNewCard(confirm, "4111111111111111");
		StandInApp.waitUntil("the profile error", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Payment Processing error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Polls for up to 5 s after the error so an order arriving late would still be seen; the
		// loop stops as soon as a review appears, which then fails the assertion.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && Checkout.review(transactionId) == null) {
			StandInApp.idle();
			Thread.sleep(50);
		}
		assertNull("no card was charged and no order placed", Checkout.review(transactionId));
	}
}
