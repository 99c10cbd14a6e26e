package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.menuSwiper.MenuSwiper;
import biz.welrelio.ima.activities.orderNumber.OrderNumber;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.OrderService.OrderStateEnum;
import biz.welrelio.ima.service.order.OrderVerificationService;
import biz.welrelio.ima.service.order.PlaceOrderException;
import biz.welrelio.iqos_swipe.R;

/** The restaurant's answers to a placed order as checkout shows them: rescheduled and pending from the busy Park City Pizza; rejected or refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeoutDialogTest {

	/** Park City Pizza (stubs/data: leadMinutes 30, pendingSeconds 25), alone in reach of Park City, so it opens at once. */
	@Test
	public void anOrderForNowIsRescheduledAndOnceTheOfferedTimeIsTakenStaysPendingUntilAccepted() throws Exception {
		// Launched at fixed coordinates so that one restaurant's main screen opens directly; the
		// cart is cleared because OrderService is static.
		MainActivity main = StandInApp.launchUntil(MainActivity.class, "40.6461", "-111.4980");
		OrderService.clear();
		MenuSwiper menu = StandInApp.openMenu(main);
		StandInApp.addFromMenu(menu, "Cheese Slice", 2);
		ConfirmOrder confirm = StandInApp.checkout(menu);
		Checkout.payAtPickup(confirm);
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.pickupContact("Pat Customer", "8015550100");
		String cancelled = MasterMenu.transactionId;
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		// Cancelling the offer returns to BUILDING_ORDER, and the cancelled attempt leaves no
		// recorded order.
		Checkout.click(StandInApp.dialogWith(R.id.reschedual_cancel), R.id.reschedual_cancel);
		assertEquals(OrderStateEnum.BUILDING_ORDER, OrderService.getState());
		assertNull("no order was recorded", Checkout.review(cancelled));

		// The retry uses the fresh id, read only once it differs from the cancelled one.
		StandInApp.waitUntil("a fresh transaction id", () -> !cancelled.equals(MasterMenu.transactionId));
		String transactionId = MasterMenu.transactionId;
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Dialog dialog = StandInApp.dialogWith(R.id.reschedual_ok);
		String question = ((TextView) dialog.findViewById(R.id.timout_description)).getText().toString();
		assertTrue(question, question.matches("The restaurant can have your order ready at \\d\\d:\\d\\d [AP]M \\d\\d/\\d\\d/\\d{4}\\. Place the order for that time\\?"));
		// The prefix up to and including "at " is 44 characters and "hh:mm AM MM/dd/yyyy" is 19,
		// so 44 to 63 is exactly the offered time.
		String offered = question.substring(44, 63);
		Checkout.click(dialog, R.id.reschedual_ok);
		// Taken just after accepting, to time when the taking-longer dialog appears.
		long placed = System.currentTimeMillis();

		// Waits up to 30000 ms for TAKING_LONGER, which must come no sooner than 20 s after
		// acceptance.
		StandInApp.waitUntil("taking longer", 30000, () -> ClientFacade.getState().getOrderTimeoutDialogState() == OrderTimeoutDialog.OrderTimoutDialogState.TAKING_LONGER);
		assertTrue(System.currentTimeMillis() - placed >= 20000);
		Dialog takingLonger = StandInApp.dialogWith(R.id.timout_orderNumber);
		// The taking-longer dialog shows the short transaction id and hides its save and cancel
		// buttons.
		assertEquals(MasterMenu.getShortTransactionId(), ((TextView) takingLonger.findViewById(R.id.timout_orderNumber)).getText().toString());
		assertEquals(View.GONE, takingLonger.findViewById(R.id.reschedual_saveCancelLayout).getVisibility());

		// Once the order is accepted, the order number screen opens and the taking-longer dialog
		// is gone.
		OrderNumber number = StandInApp.follow(confirm, OrderNumber.class);
		assertFalse(takingLonger.isShowing());
		JsonObject review = Checkout.review(transactionId);
		assertEquals(review.get("orderId").getAsString(), StandInApp.text(number, R.id.numberOrderNumber));
		// The order is placed for exactly the offered time and ends Accepted.
		assertEquals(offered, review.get("requestedDateTime").getAsString());
		assertEquals("Accepted", review.get("currentStatus").getAsString());
	}

	/** Verifies answers as OrderService does. */
	private static class Verifier extends OrderVerificationService {
		@Override
		public void startTimer(NewOrderResponse response, ConfirmOrderInterface ui) {
			// Any answer that would start the status timer fails the test, so every answer here
			// must be settled without polling.
			fail("polled");
		}

		@Override
		public void setOrderState(OrderStateEnum state) {
			// State goes through the static OrderService, so OrderService.getState in the test
			// sees what verification set.
			OrderService.setState(state);
		}

		@Override
		public OrderStateEnum getOrderState() {
			return OrderService.getState();
		}

		/**
		 * Sets only id, status and errors, verifies against the screen, then idles so any dialog
		 * raised is shown.
		 */
		void answer(int statusId, String status, String errors, ConfirmOrder ui) throws PlaceOrderException {
			NewOrderResponse response = new NewOrderResponse();
			response.currentStatusId = statusId;
			response.currentStatus = status;
			response.errors = errors;
			verifyOrderResponse(response, ui);
			StandInApp.idle();
		}
	}

	@Test
	public void rejectedAndRefusedOrdersEachEndTheirWayAndLateAnswersAreIgnored() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		String transactionId = MasterMenu.transactionId;
		// Set first because, as the end of this test shows, answers are ignored once back at
		// BUILDING_ORDER.
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		new Verifier().answer(500, "Rejected", null, confirm);
		Dialog dialog = StandInApp.dialogWith(R.id.reschedual_ok);
		assertEquals("The restaurant could not accept your order.", ((TextView) dialog.findViewById(R.id.timout_description)).getText().toString());
		// A rejection offers only OK; pressing it returns to building, and a new transaction id
		// follows.
		assertEquals(View.GONE, dialog.findViewById(R.id.reschedual_cancel).getVisibility());
		Checkout.click(dialog, R.id.reschedual_ok);
		assertFalse(dialog.isShowing());
		assertEquals(OrderStateEnum.BUILDING_ORDER, OrderService.getState());
		StandInApp.waitUntil("a new transaction id", () -> !transactionId.equals(MasterMenu.transactionId));

		// A refusal with errors is shown as they are.
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		// Status 0 with errors: the text becomes the alert message unchanged and the state goes
		// back to building.
		new Verifier().answer(0, null, "The order is below the minimum of $5.00", confirm);
		assertEquals("Order Verification Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("The order is below the minimum of $5.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(OrderStateEnum.BUILDING_ORDER, OrderService.getState());

		// Once back to building the order, late answers are ignored; no answer at all is an error.
		new Verifier().answer(150, "Pending", null, confirm);
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		try {
			// A null response must throw PlaceOrderException and leave the state at ERROR.
			new Verifier().verifyOrderResponse(null, confirm);
			fail();
		} catch (PlaceOrderException expected) {
			assertEquals(OrderStateEnum.ERROR, OrderService.getState());
		}
	}
}
