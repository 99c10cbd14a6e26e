package biz.welrelio.ima.activities.confirmOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.OrderService.OrderStateEnum;
import biz.welrelio.ima.service.order.OrderVerificationService;
import biz.welrelio.ima.service.order.PlaceOrderException;
import biz.welrelio.iqos_swipe.R;

/** The restaurant's answers to a placed order as checkout shows them: still pending, rescheduled, rejected or refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeoutDialogTest {

	/** Verifies answers as OrderService does, counting the polls it would schedule. */
	private static class Verifier extends OrderVerificationService {
		int polls;

		@Override
		public void startTimer(NewOrderResponse response, ConfirmOrderInterface ui) {
			polls++;
		}

		@Override
		public void setOrderState(OrderStateEnum state) {
			OrderService.setState(state);
		}

		@Override
		public OrderStateEnum getOrderState() {
			return OrderService.getState();
		}

		void answer(int statusId, String status, String time, String errors, ConfirmOrder ui) throws PlaceOrderException {
			NewOrderResponse response = new NewOrderResponse();
			response.currentStatusId = statusId;
			response.currentStatus = status;
			response.requestedDateTime = time;
			response.errors = errors;
			verifyOrderResponse(response, ui);
			StandInApp.idle();
		}
	}

	/** Cash chosen, Place Order pressed and the contact dialog left: the order then counts as posted and is answered as below. */
	private static ConfirmOrder checkoutStarted() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Dialog payment = StandInApp.dialogWith(R.id.paySetCashRadio);
		Checkout.click(payment, R.id.paySetCashRadio);
		Checkout.click(payment, R.id.paySetOk);
		StandInApp.click(confirm, R.id.btnPlaceOrder);
		Checkout.click(StandInApp.dialogWith(R.id.distro_cancel), R.id.distro_cancel);
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		return confirm;
	}

	@Test
	public void aPendingOrderShowsTakingLongerOnceAndClosesItWhenAccepted() throws Exception {
		ConfirmOrder confirm = checkoutStarted();
		Verifier verifier = new Verifier();
		verifier.answer(150, "Pending", null, null, confirm);
		assertEquals(OrderStateEnum.ORDER_TIMED_OUT, OrderService.getState());
		assertEquals(1, verifier.polls);
		assertEquals(OrderTimeoutDialog.OrderTimoutDialogState.DORMANT, ClientFacade.getState().getOrderTimeoutDialogState());

		Thread.sleep(20000);
		verifier.answer(150, "Pending", null, null, confirm);
		Dialog dialog = StandInApp.dialogWith(R.id.timout_orderNumber);
		assertEquals(MasterMenu.getShortTransactionId(), ((TextView) dialog.findViewById(R.id.timout_orderNumber)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.reschedual_saveCancelLayout).getVisibility());
		assertEquals(OrderTimeoutDialog.OrderTimoutDialogState.TAKING_LONGER, ClientFacade.getState().getOrderTimeoutDialogState());
		verifier.answer(150, "Pending", null, null, confirm);
		assertSame("shown once", dialog, StandInApp.dialogWith(R.id.timout_orderNumber));
		assertEquals(3, verifier.polls);

		verifier.answer(100, "Accepted", null, null, confirm);
		assertEquals(OrderStateEnum.ORDER_VERIFIED, OrderService.getState());
		assertFalse(dialog.isShowing());
		assertEquals(3, verifier.polls);
	}

	@Test
	public void rescheduledRejectedAndRefusedOrdersEachEndTheirWay() throws Exception {
		ConfirmOrder confirm = checkoutStarted();
		new Verifier().answer(400, "Rescheduled", "07:30 PM 12/24/2026", null, confirm);
		assertEquals(OrderStateEnum.ERROR, OrderService.getState());
		Dialog dialog = StandInApp.dialogWith(R.id.reschedual_ok);
		assertEquals("The restaurant can have your order ready at 07:30 PM 12/24/2026. Place the order for that time?",
				((TextView) dialog.findViewById(R.id.timout_description)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.reschedual_cancel).getVisibility());
		// Accepting the time places the order again: checkout resumes and asks for the contact.
		Checkout.click(dialog, R.id.reschedual_ok);
		assertFalse(dialog.isShowing());
		Checkout.click(StandInApp.dialogWith(R.id.distro_cancel), R.id.distro_cancel);

		String transactionId = MasterMenu.transactionId;
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		new Verifier().answer(500, "Rejected", null, null, confirm);
		dialog = StandInApp.dialogWith(R.id.reschedual_ok);
		assertEquals("The restaurant could not accept your order.", ((TextView) dialog.findViewById(R.id.timout_description)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.reschedual_cancel).getVisibility());
		Checkout.click(dialog, R.id.reschedual_ok);
		assertFalse(dialog.isShowing());
		assertEquals(OrderStateEnum.BUILDING_ORDER, OrderService.getState());
		StandInApp.waitUntil("a new transaction id", () -> !transactionId.equals(MasterMenu.transactionId));

		// A refusal with errors is shown as they are.
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		new Verifier().answer(0, null, null, "The order is below the minimum of $5.00", confirm);
		assertEquals("Order Verification Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("The order is below the minimum of $5.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(OrderStateEnum.BUILDING_ORDER, OrderService.getState());

		// Once back to building the order, late answers are ignored; no answer at all is an error.
		Verifier late = new Verifier();
		late.answer(150, "Pending", null, null, confirm);
		assertEquals(0, late.polls);
		OrderService.setState(OrderStateEnum.VERIFIED_DISTROBUTION);
		try {
			late.verifyOrderResponse(null, confirm);
			fail();
		} catch (PlaceOrderException expected) {
			assertEquals(OrderStateEnum.ERROR, OrderService.getState());
		}
	}
}
