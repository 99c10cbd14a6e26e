package biz.welrelio.ima.service.order;

import biz.welrelio.ima.activities.confirmOrder.ConfirmOrderInterface;
import biz.welrelio.ima.activities.confirmOrder.OrderTimeoutDialog;
import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

/**
 * Reads the ordering server's answer to a placed order and moves the checkout state on. The final
 * states (ORDER_VERIFIED, ERROR) are set before the screen is told, since OrderService.placeOrder
 * waits for one of them. An answer still pending (status 150, or none yet) is polled again through
 * startTimer; after TIMEOUT_MS the screen shows its timeout dialog once, and polling goes on until
 * the order is decided or the user cancels it (state back to BUILDING_ORDER). A rescheduled order
 * was not taken, so it may be placed again.
 */
public abstract class OrderVerificationService {

	private static final int STATUS_ACCEPTED = 100;
	private static final int STATUS_RESCHEDULED = 400;
	private static final int STATUS_REJECTED = 500;
	private static final int STATUS_ABORTED = 600;
	private static final long TIMEOUT_MS = 20000;

	private long waitingSince;
	private boolean timeoutShown;

	public abstract void startTimer(NewOrderResponse iomsOrderResponse, ConfirmOrderInterface confOrdInterface);

	public abstract void setOrderState(OrderService.OrderStateEnum state);

	public abstract OrderService.OrderStateEnum getOrderState();

	public void verifyOrderResponse(final NewOrderResponse response, final ConfirmOrderInterface ui) throws PlaceOrderException {
		if (getOrderState() == OrderService.OrderStateEnum.BUILDING_ORDER) {
			return;
		}
		if (response == null) {
			setOrderState(OrderService.OrderStateEnum.ERROR);
			throw new PlaceOrderException("No answer to the order");
		}
		int status = response.currentStatusId != null ? response.currentStatusId : 0;
		if (status == STATUS_ABORTED) {
			setOrderState(OrderService.OrderStateEnum.ERROR);
			UiThreadGuard.post(new Runnable() {
				public void run() {
					ui.onOrderAborted(response.errors != null ? response.errors : response.currentStatus);
				}
			});
		} else if (status == STATUS_RESCHEDULED) {
			OrderService.orderNotTaken();
			setOrderState(OrderService.OrderStateEnum.ERROR);
			UiThreadGuard.post(new Runnable() {
				public void run() {
					ui.onOrderReschedualed(response.requestedDateTime);
				}
			});
		} else if (status == STATUS_REJECTED) {
			setOrderState(OrderService.OrderStateEnum.ERROR);
			UiThreadGuard.post(new Runnable() {
				public void run() {
					ui.onOrderRejected();
				}
			});
		} else if (response.errors != null || response.failureCode != null) {
			setOrderState(OrderService.OrderStateEnum.ERROR);
			UiThreadGuard.post(new Runnable() {
				public void run() {
					ui.onOrderVerificationError(response.errors != null ? response.errors : "Error code " + response.failureCode);
				}
			});
		} else if (status == STATUS_ACCEPTED) {
			setOrderState(OrderService.OrderStateEnum.ORDER_VERIFIED);
			if (timeoutShown) {
				UiThreadGuard.post(new Runnable() {
					public void run() {
						OrderTimeoutDialog.dismiss();
					}
				});
			}
		} else {
			setOrderState(OrderService.OrderStateEnum.ORDER_TIMED_OUT);
			long now = System.currentTimeMillis();
			if (waitingSince == 0) {
				waitingSince = now;
			} else if (!timeoutShown && now - waitingSince >= TIMEOUT_MS) {
				timeoutShown = true;
				UiThreadGuard.post(new Runnable() {
					public void run() {
						ui.onOrderVerificationTimeout(response.currentStatus);
					}
				});
			}
			startTimer(response, ui);
		}
	}
}
